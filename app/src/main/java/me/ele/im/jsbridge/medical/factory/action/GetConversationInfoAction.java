/*
 * Looks up one conversation for the user and sessionID in the request and returns it to the page
 * as JSON. Validation runs synchronously. The lookup is asynchronous, and its callback sends
 * either a success result or a 1199 error.
 */
package me.ele.im.jsbridge.medical.factory.action;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.jsbridge.medical.Conversation;
import me.ele.im.jsbridge.medical.factory.BaseAction;

@Keep
public class GetConversationInfoAction extends BaseAction {
    public GetConversationInfoAction(String params, WVCallBackContext callBackContext) {
        super(params, callBackContext);
    }

    @Override
    public void doAction() {
        // The catch covers only the validation and the request setup; code inside the callback
        // runs later and is outside this try.
        try {
            LimooLogUtil.LogE("MedicalJSBridge getConversationInfo params:" + JSON.toJSONString(mParams));

            JSONObject paramsObj = checkDefaultParams(mParams, mCallback);

            if (paramsObj == null) {
                return;
            }


            String sessionID = getSessionID(paramsObj, mCallback);

            if (TextUtils.isEmpty(sessionID)) {
                return;
            }

            // The user id passed here is roleType followed by elemeID, for example "10123".
            EIMClient.getConversationService()
                    .queryConversationInfo(getEimUserId(paramsObj), sessionID)
                    .setCallback(new EIMRequestCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            handleConversationResult((EIMConversation) o);
                        }

                        @Override
                        public void onFailed(String code, String msg) {
                            // Service errors become code 1199, with the service code and message
                            // joined by a colon, as in "500:timeout".
                            onFailCallback(mCallback, 1199, code + ":" + msg);
                        }

                        public void handleConversationResult(EIMConversation data) {
                            WVResult result = new WVResult();
                            // A null conversation is still a success reply, with isSuccess "0", so
                            // the page must check that flag rather than rely on the error path.
                            if (data == null) {
                                result.addData("isSuccess", "0");
                                result.addData("msg", "get info empty");
                            } else {
                                Conversation conversation = new Conversation(data);
                                result.addData("isSuccess", "1");
                                // The conversation goes back as a JSON string inside the result,
                                // so the page has to parse it again.
                                result.addData("conversation", conversation.toJSON().toString());
                            }
                            mCallback.success(result);
                        }
                    });
        } catch (Exception e) {
            LimooLogUtil.LogE("MedicalJSBridge getConversationInfo Exception!!!!!!!!:" + e.getMessage());
            onFailCallback(mCallback, 1199, "系统异常");
        }
    }
}
