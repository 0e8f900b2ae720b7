package com.raldera.frame.retrofit.entity;

/**
 * Reply of every backend method: code 0 is success, any other code is a refusal explained by msg.
 * json keeps the raw reply text.
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;
    private String json;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
