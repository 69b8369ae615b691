/*
 * Result of HttpClientUtils.post: onSuccess for code 0, onError for any other code.
 */
package com.zenrotor.sdkmaster.https;

import android.util.Log;

/**
 * Answer of an account server request, delivered on the main thread.
 */
public abstract class BaseServerCallback<T> {
    public abstract void onSuccess(T data, String msg);

    /**
     * The default only logs; the overrides shown call super first, so every failure is logged.
     */
    protected void onError(int code, String msg) {
        Log.e("BaseServerCallback", "onError code=" + code + " msg=" + msg);
    }
}
