package com.taobao.wopccore.manager;

/** The user's answer to the auth prompt: agree (onSuccess) or cancel (onError). */
public interface WopcDialogCallback {

    void onSuccess();

    void onError();
}
