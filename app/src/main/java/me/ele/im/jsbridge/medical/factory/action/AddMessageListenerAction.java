/*
 * Registers a listener object for one user's message-status and conversation events, after the
 * shared parameter and sessionID checks, and then tells the page it succeeded.
 */
package me.ele.im.jsbridge.medical.factory.action;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import me.ele.im.jsbridge.medical.MedicalMsgListener;
import me.ele.im.jsbridge.medical.factory.BaseAction;
import me.ele.im.uikit.EIMManager;

@Keep
public class AddMessageListenerAction extends BaseAction {
    public AddMessageListenerAction(String params, WVCallBackContext callBackContext) {
        super(params, callBackContext);
    }

    /**
     * 注册消息状态和会话监听
     */
    @Override
    public void doAction() {
        JSONObject paramsObj = checkDefaultParams(mParams, mCallback);
        if (paramsObj == null) {
            return;
        }
        String sessionID = getSessionID(paramsObj, mCallback);
        if (TextUtils.isEmpty(sessionID)) {
            return;
        }
        String eimUserId = getEimUserId(paramsObj);
        // The listener gets the user id and session before both registrations. The same INT()
        // result is passed to both, keyed by the joined roleType and elemeID.
        MedicalMsgListener.INT().setData(eimUserId, sessionID);
        EIMManager.addMessageStatusListener(eimUserId, MedicalMsgListener.INT());
        EIMManager.addConversationListener(eimUserId, MedicalMsgListener.INT());
        WVResult result = new WVResult();
        // Success is reported as soon as the registration calls return; it does not wait for any
        // event.
        result.addData("isSuccess", "1");
        mCallback.success(result);
    }
}
