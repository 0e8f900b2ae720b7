/*
 * Response callback whose type field selects the parse target; the coded onFailure does nothing
 * unless overridden.
 */
package org.solsalin.inface;

import java.lang.reflect.Type;

public abstract class RetrofitListener<T> {
    public Type type;

    public abstract void onSuccess(T data);

    public void onFailure(int code, String msg) {
    }

    public abstract void onFailure(String msg);
}
