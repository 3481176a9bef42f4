package me.ele.im.jsbridge.medical.factory.action;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.jsbridge.medical.factory.BaseAction;

/**
 * 清除会话红点（clearSessionRedPoint）：把 sessionID 会话的未读清到 mid 这条消息。
 */
@Keep
public class clearRedPointAction extends BaseAction {
    public clearRedPointAction(String params, WVCallBackContext callBackContext) {
        super(params, callBackContext);
    }

    @Override
    public void doAction() {
        try {
            LimooLogUtil.LogE("MedicalJSBridge clearSessionRedPoint params:" + JSON.toJSONString(mParams));
            JSONObject newObj = checkDefaultParams(mParams, mCallback);
            if (null == newObj) {
                return;
            }
            String sessionID = getSessionID(newObj, mCallback);
            if (TextUtils.isEmpty(sessionID)) {
                return;
            }
            EIMClient.getConversationService().clearUnreadCount(getEimUserId(newObj), sessionID, getMessageId(newObj),
                    new EIMRequestCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject o) {
                            mCallback.success(new WVResult());
                        }

                        @Override
                        public void onFailed(String code, String msg) {
                            onFailCallback(mCallback, 1199, code + ":" + msg);
                        }
                    });
        } catch (Exception e) {
            LimooLogUtil.LogE("MedicalJSBridge clearSessionRedPoint Exception!!!!!!!!:" + e.getMessage());
            onFailCallback(mCallback, 1199, "系统异常");
        }
    }
}
