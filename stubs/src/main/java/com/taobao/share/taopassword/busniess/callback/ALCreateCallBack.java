// Stand-in for the share-code SDK's callback (com.taobao.share.taopassword.busniess.callback.ALCreateCallBack).
package com.taobao.share.taopassword.busniess.callback;

/** Gets the made share code, or why it could not be made. */
public interface ALCreateCallBack {
    void onSuccess(Object result);

    void onFail(String errorCode, String errorMessage);
}
