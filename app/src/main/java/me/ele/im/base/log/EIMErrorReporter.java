package me.ele.im.base.log;

/**
 * Receives the IM SDK's errors, registered through EIMConfig and EIMLogManager.
 */
public interface EIMErrorReporter {

    void onError(String error);

    void onException(String error, Throwable e);
}
