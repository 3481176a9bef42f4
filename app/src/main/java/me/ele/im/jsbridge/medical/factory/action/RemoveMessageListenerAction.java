/*
 * Handles the bridge call that stops message-status and conversation events from reaching the
 * shared MedicalMsgListener. It has no try block, unlike the other actions here. It answers each
 * validation failure itself with isSuccess "0". It reports isSuccess "1" whenever validation
 * passes, whether or not any listener was removed.
 */
package me.ele.im.jsbridge.medical.factory.action;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.jsbridge.medical.MedicalMsgListener;
import me.ele.im.jsbridge.medical.factory.BaseAction;
import me.ele.im.limoo.LIMManager;

/**
 * 移除消息监听
 */
@Keep
public class RemoveMessageListenerAction extends BaseAction {
    /**
     * Checked on entry: when the runtime reports support for this method's key, doAction is
     * forwarded and its body is skipped.
     */
    private static transient IpChange $ipChange;

    public RemoveMessageListenerAction(String action, WVCallBackContext callback) {
        super(action, callback);
    }

    @Override
    public void doAction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15404")) {
            change.ipc$dispatch("15404", new Object[]{this});
            return;
        }

        // One errorResult serves all three early exits; each adds isSuccess "0" and replies
        // through success.
        WVResult errorResult = new WVResult();
        JSONObject newObj = checkDefaultParams(mParams, mCallback);
        if (null == newObj) {
            errorResult.addData("isSuccess", "0");
            mCallback.success(errorResult);
            return;
        }
        String sessionID = getSessionID(newObj, mCallback);
        if (TextUtils.isEmpty(sessionID)) {
            errorResult.addData("isSuccess", "0");
            mCallback.success(errorResult);
            return;
        }

        // An empty user ID is rejected here because the comparison below needs a non-null value to
        // call equals on.
        String eimUserId = getEimUserId(newObj);
        if (TextUtils.isEmpty(eimUserId)) {
            errorResult.addData("isSuccess", "0");
            mCallback.success(errorResult);
            return;
        }

        if (eimUserId.equals(MedicalMsgListener.INT().getEimUserId())) { //用户id一样才能移除监听
            LIMManager.removeMessageStatusListener(MedicalMsgListener.INT());
            LIMManager.removeConversationListener(MedicalMsgListener.INT());
        }

        // This line runs for matching and non-matching users alike, so "1" means the request was
        // valid, not that the listeners were detached.
        WVResult wvResult = new WVResult();
        wvResult.addData("isSuccess", "1");
        mCallback.success(wvResult);
    }
}
