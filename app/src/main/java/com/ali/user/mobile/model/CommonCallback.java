package com.ali.user.mobile.model;

/** Told whether an account operation succeeded, and why it failed. */
public interface CommonCallback {
    void onSuccess();

    void onFail(int code, String message);
}
