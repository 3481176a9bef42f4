// Stand-in for the share-code SDK's listener (com.taobao.share.taopassword.busniess.mtop.listener.PasswordJudgeListener).
package com.taobao.share.taopassword.busniess.mtop.listener;

/** Gets whether a text is a share code, or why that could not be asked. */
public interface PasswordJudgeListener {
    void onJudgeSuccess(boolean isPassword);

    void onJudgeFailed(String code, String errorMsg);
}
