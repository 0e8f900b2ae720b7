package org.solsalin.inface;

import com.raldera.frame.retrofit.entity.HttpResult;

import java.lang.reflect.Type;

/**
 * Callback of an IM request; the reply is parsed into type before success is called.
 */
public abstract class UDPCallback {
    public Type type;

    public abstract void success(HttpResult data);

    public abstract void fail(String msg);
}
