package com.raldera.listener;

/**
 * Result of a request made through the udp classes.
 */
public abstract class HttpCallBack<T> {

    public abstract void onSuccess(T data);

    public abstract void onFailure(String msg);
}
