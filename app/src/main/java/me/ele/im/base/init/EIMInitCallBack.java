package me.ele.im.base.init;

/**
 * Result of EIMClient.init and EIMManager.init.
 */
public interface EIMInitCallBack {

    void onSuccess();

    void onFailed(EIMInitError error);
}
