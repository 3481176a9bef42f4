package com.tmall.android.dai;

/**
 * Result of an asynchronous DAI call.
 */
public interface DAICallback {

    void onSuccess(Object... result);

    void onError(DAIError error);
}
