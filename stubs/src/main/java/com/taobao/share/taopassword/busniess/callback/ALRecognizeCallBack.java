// Stand-in for the share-code SDK's callback (com.taobao.share.taopassword.busniess.callback.ALRecognizeCallBack).
package com.taobao.share.taopassword.busniess.callback;

/** Gets what a share code stands for, or why it could not be read. */
public interface ALRecognizeCallBack {
    /** The text is no share code and should be checked again by other means. */
    void reCheck();

    void onSuccess(Object result, Object content);

    void onFail(String errorCode, String errorMessage);
}
