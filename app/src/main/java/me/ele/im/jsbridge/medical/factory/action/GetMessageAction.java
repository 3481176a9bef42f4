/*
 * Fetches one message by its mid within a session and returns it to the page as JSON. It runs the
 * shared checks, then requires a non-empty mid, then queries the message service asynchronously.
 * The callback replies with the message, with an isSuccess "0" flag, or with a 1199 error.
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
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.jsbridge.medical.MedicalMessage;
import me.ele.im.jsbridge.medical.factory.BaseAction;

@Keep
public class GetMessageAction extends BaseAction {
    public GetMessageAction(String params, WVCallBackContext callBackContext) {
        super(params, callBackContext);
    }

    @Override
    public void doAction() {
        // Exceptions thrown while validating or starting the query become 1199; the callback runs
        // outside this try.
        try {
            LimooLogUtil.LogE("MedicalJSBridge getMessage params:" + JSON.toJSONString(mParams));

            JSONObject jsonObject = checkDefaultParams(mParams, mCallback);

            if (jsonObject == null) {
                return;
            }


            String sessionID = getSessionID(jsonObject, mCallback);

            if (TextUtils.isEmpty(sessionID)) {
                return;
            }

            // mid is read as a string. getMessageId returns empty only for a null object, so a
            // missing key gives null, which the check below catches.
            String mid = getMessageId(jsonObject);

            if (TextUtils.isEmpty(mid)) {
                LimooLogUtil.LogE("MedicalJSBridge getMessage 333");
                onFailCallback(mCallback, 1108, "参数不能为空 mid = null");
                return;
            }

            EIMClient.getMessageService()
                    .queryMessage(getEimUserId(jsonObject), sessionID, mid)
                    .setCallback(new EIMRequestCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            handleMessageResult((EIMMessage) o);
                        }

                        @Override
                        public void onFailed(String code, String msg) {
                            onFailCallback(mCallback, 1199, code + ":" + msg);
                        }

                        public void handleMessageResult(EIMMessage message) {
                            WVResult result = new WVResult();
                            // A null message is reported through success with isSuccess "0", not
                            // through error.
                            if (message == null) {
                                result.addData("isSuccess", "0");
                                result.addData("msg", "queryMessage error");
                            } else {
                                MedicalMessage medicalMessage = new MedicalMessage(message);
                                result.addData("isSuccess", "1");
                                // The message is nested as a JSON string built by MedicalMessage.
                                result.addData("message", medicalMessage.toJSON().toString());
                            }
                            mCallback.success(result);
                        }
                    });
        } catch (Exception e) {
            LimooLogUtil.LogE("MedicalJSBridge queryMessage Exception!!!!!!!!:" + e.getMessage());
            onFailCallback(mCallback, 1199, "系统异常");
        }
    }
}
