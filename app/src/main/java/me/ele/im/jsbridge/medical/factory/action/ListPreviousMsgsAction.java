/*
 * Serves the bridge call that lists the messages before a cursor in one session. doAction checks
 * the request parameters, requires a session ID, a cursor and a count, and asks the EIM message
 * service for the earlier messages. The anonymous EIMRequestCallback turns the service result into
 * a WVResult reply on mCallback, or into a failure with code 1199. A missing parameter ends the
 * call early with code 1108, and an exception raised while building the request is caught and
 * reported as 1199.
 */
package me.ele.im.jsbridge.medical.factory.action;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.jsbridge.medical.factory.BaseAction;

/**
 * 查询指定会话中特定游标点的前面若干条消息
 */
@Keep
public class ListPreviousMsgsAction extends BaseAction {
    /**
     * Checked at the start of each method below: when the runtime reports support for that
     * method's key, the call is forwarded with the same arguments and the local body does not run.
     */
    private static transient IpChange $ipChange;

    public ListPreviousMsgsAction(String action, WVCallBackContext callback) {
        super(action, callback);
    }

    @Override
    public void doAction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15418")) {
            change.ipc$dispatch("15418", new Object[]{this});
            return;
        }

        try {
            // Logs the raw parameters before any check, so rejected requests still leave their
            // input in the log.
            LimooLogUtil.LogE("MedicalJSBridge listPreviousMsgs params:" + JSON.toJSONString(mParams));
            // When the helper yields null this method returns without a reply of its own;
            // mCallback is handed to the helper along with the parameters.
            JSONObject newObj = checkDefaultParams(mParams, mCallback);
            if (null == newObj) {
                return;
            }
            String sessionID = getSessionID(newObj, mCallback);
            if (TextUtils.isEmpty(sessionID)) {
                return;
            }
            //cursor 截止消息 必传参数
            Long cursor = newObj.getLong("cursor");
            // getLong yields null when the key is absent, so a missing cursor is rejected with
            // 1108 rather than read as zero.
            if (null == cursor) {
                LimooLogUtil.LogE("MedicalJSBridge listPreviousMsgs cursor");
                onFailCallback(mCallback, 1108, "参数不能为空 cursor = null");
                return;
            }

            //拉历史数量 必传参数
            Long count = newObj.getLong("count");
            if (null == count) {
                LimooLogUtil.LogE("MedicalJSBridge listPreviousMsgs count");
                onFailCallback(mCallback, 1108, "参数不能为空 count = null");
                return;
            }

            String eimUserId = getEimUserId(newObj);
            // count is narrowed with intValue, so a value beyond the int range is truncated; the
            // request returned by listPreviousMsgs delivers its outcome to the callback set on it
            // here.
            EIMClient.getMessageService().listPreviousMsgs(eimUserId, sessionID, cursor, count.intValue())
                    .setCallback(new EIMRequestCallback() {
                                     private static transient IpChange $ipChange;

                                     @Override
                                     public void onSuccess(Object result) {
                                         // The cast requires the service result to be a Pair of
                                         // the message list and a Boolean.
                                         replyWithPreviousMessages((Pair<List<EIMMessage>, Boolean>) result);
                                     }

                                     @Override
                                     public void onFailed(String errorCode, String errorMessage) {
                                         IpChange change = $ipChange;
                                         if (AndroidInstantRuntime.support(change, "15387")) {
                                             change.ipc$dispatch("15387", new Object[]{this, errorCode, errorMessage});
                                             return;
                                         }
                                         // The failure text joins both parts with a colon, e.g.
                                         // code "500" and message "timeout" give "500:timeout".
                                         onFailCallback(mCallback, 1199, errorCode + ":" + errorMessage);
                                     }

                                     public void replyWithPreviousMessages(Pair<List<EIMMessage>, Boolean> pair) {
                                         IpChange change = $ipChange;
                                         if (AndroidInstantRuntime.support(change, "15395")) {
                                             change.ipc$dispatch("15395", new Object[]{this, pair});
                                             return;
                                         }
                                         WVResult wvResult = new WVResult();
                                         // A null pair is still sent through success, with
                                         // isSuccess "0" and a msg, so the page must read
                                         // isSuccess to tell this case from real data.
                                         if (pair == null) {
                                             wvResult.addData("isSuccess", "0");
                                             wvResult.addData("msg", "get info empty");
                                         } else {
                                             wvResult.addData("isSuccess", "1");
                                             // The whole pair, list and Boolean together, is
                                             // handed to parseMessageData to build the content
                                             // field.
                                             wvResult.addData("content", parseMessageData(pair)); // 消息列表数据
                                         }
                                         mCallback.success(wvResult);
                                     }
                                 }
                    );
        } catch (Exception e) {
            // Catches exceptions thrown while validating or issuing the request and answers with
            // 1199.
            LimooLogUtil.LogE("MedicalJSBridge listPreviousMsgs Exception!!!!!!!!:" + e.getMessage());
            onFailCallback(mCallback, 1199, "系统异常");
        }
    }
}
