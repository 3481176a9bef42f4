/*
 * Loads the messages that follow a cursor in a session and returns them together with a hasMore
 * flag. After the shared checks it requires numeric cursor and count fields. It then calls the
 * message service and hands the returned pair to parseMessageData. Failures before the call reply
 * with 1108 or 1199, and service failures reply with 1199.
 */
package me.ele.im.jsbridge.medical.factory.action;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.jsbridge.medical.factory.BaseAction;

@Keep
public class ListNextMsgsAction extends BaseAction {
    public ListNextMsgsAction(String params, WVCallBackContext callBackContext) {
        super(params, callBackContext);
    }

    @Override
    public void doAction() {
        try {
            LimooLogUtil.LogE("MedicalJSBridge listNextMsgs params:" + JSON.toJSONString(mParams));

            JSONObject jsonObject = checkDefaultParams(mParams, mCallback);

            if (jsonObject == null) {
                return;
            }


            String sessionID = getSessionID(jsonObject, mCallback);

            if (TextUtils.isEmpty(sessionID)) {
                return;
            }

            // The variable named mid holds the cursor. It is read as a Long, so a missing key
            // gives null.
            Long mid = jsonObject.getLong("cursor");

            if (mid == null) {
                LimooLogUtil.LogE("MedicalJSBridge listNextMsgs 333");
                onFailCallback(mCallback, 1108, "参数不能为空 cursor = null");
                return;
            }

            // count is also read as a Long and must be present before it is narrowed below.
            Long c = jsonObject.getLong("count");

            if (c == null) {
                LimooLogUtil.LogE("MedicalJSBridge listNextMsgs 333");
                onFailCallback(mCallback, 1108, "参数不能为空 count = null");
                return;
            }

            // intValue keeps only the low 32 bits, so a count of 4294967297 becomes 1.
            int count = c.intValue();

            EIMClient.getMessageService()
                    .listNextMsgs(getEimUserId(jsonObject),
                            sessionID,
                            mid,
                            count)
                    .setCallback(new EIMRequestCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The result is cast to the list-and-hasMore pair that
                            // parseMessageData expects.
                            handleMessagePageResult((Pair<List<EIMMessage>, Boolean>) o);
                        }

                        @Override
                        public void onFailed(String code, String msg) {
                            // Service failures become 1199, with the code and message joined by a
                            // colon.
                            onFailCallback(mCallback, 1199, code + ":" + msg);
                        }

                        public void handleMessagePageResult(Pair<List<EIMMessage>, Boolean> data) {
                            WVResult result = new WVResult();
                            // A null page still replies through success, with isSuccess "0".
                            if (data == null) {
                                result.addData("isSuccess", "0");
                                result.addData("msg", "get info empty");
                            } else {
                                result.addData("isSuccess", "1");
                                // content is a JSON string such as {"hasMore":"0","msgs":[...]},
                                // and each msgs entry is itself a JSON string.
                                result.addData("content", parseMessageData(data));
                            }
                            mCallback.success(result);
                        }
                    });
        } catch (Exception e) {
            // This catch covers only the checks and the request setup; the callback above runs
            // later, outside it.
            LimooLogUtil.LogE("MedicalJSBridge listNextMsgs Exception!!!!!!!!:" + e.getMessage());
            onFailCallback(mCallback, 1199, "系统异常");
        }
    }
}
