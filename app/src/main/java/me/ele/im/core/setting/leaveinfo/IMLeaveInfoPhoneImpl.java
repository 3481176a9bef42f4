/*
 * Submits or changes the phone number a user leaves in an IM chat and reports the outcome through
 * EIMLeaveInfoPhoneCallback. modifyPhone hands everything to a dialog controller. submitPhone
 * checks its inputs, builds an extInfo JSON from the current app type and IM user, sends an Mtop
 * request to the caller's URL, and turns the reply into exactly one onSuccess or onFail call.
 * Success is judged by the status prefix in the reply's first params string, not by whether a
 * result body exists.
 */
package me.ele.im.core.setting.leaveinfo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.LogUtil2;
import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;
import me.ele.im.uikit.EIMLeaveInfoPhone;
import me.ele.im.uikit.EIMLeaveInfoPhoneCallback;

public class IMLeaveInfoPhoneImpl implements EIMLeaveInfoPhone {
    /**
     * Hook read at the start of every method here; when AndroidInstantRuntime.support accepts it
     * for that method's ID, the arguments are forwarded to ipc$dispatch and the method's own body
     * is skipped.
     */
    private static transient IpChange $ipChange;
    private final static String TAG = "IMLeaveInfoPhoneImpl";

    @Override
    public void modifyPhone(Activity activity, String modifyMobileUrl, String phone, String cardType, String industryType, EIMLeaveInfoPhoneCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16326")) {
            ipChange.ipc$dispatch("16326", new Object[]{this, activity, modifyMobileUrl, phone, cardType, industryType, callback});
            return;
        }
        // A new controller is built on each call, so no dialog state is kept between modifyPhone
        // calls.
        ModifyPhoneDialogController controller = new ModifyPhoneDialogController(activity, modifyMobileUrl, phone, cardType, industryType, callback);
        controller.show();
    }

    @Override
    public void submitPhone(Context context, String leavePageUrl, String phone, String cardType, String industryType, String cid, String msgId, EIMLeaveInfoPhoneCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16335")) {
            ipChange.ipc$dispatch("16335", new Object[]{this, context, leavePageUrl, phone, cardType, industryType, cid, msgId, callback});
            return;
        }
        // With no callback there is nobody to report to, so the request is not sent at all.
        if (callback == null) {
            return;
        }
        // cardType and industryType are not checked here and may be sent empty.
        if (TextUtils.isEmpty(leavePageUrl) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(cid) || TextUtils.isEmpty(msgId)) {
            // Local validation failures use the same code -1 and errCode "-1" as status-string
            // failures in onSuccess.
            callback.onFail(-1, "-1", "url或phone或cid或msgId为空");
            return;
        }
        // The same app type name fills both appName and current_msg_source.
        String versionName = AppNameTypeManager.getInstance().getCurrentType().name;
        EIMUserId eimUserId = EIMClient.getCurrentIM2UserId();
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("domain", "eleme");
        jsonObj.put("sysType", "ANDROID");
        jsonObj.put("appName", versionName);
        jsonObj.put("userId", eimUserId.toString());
        jsonObj.put("current_msg_source", versionName);
        jsonObj.put("industryType", industryType);

        // extInfo is sent as one serialized JSON string parameter, not as nested fields.
        MtopRequestBuilderFactory.newBuilder().url(leavePageUrl).version("1.0").needEcode(false).needSession(false).addParam("mobile", (Object) phone).addParam("cardsType", (Object) cardType).addParam("cid", (Object) cid).addParam("msgId", (Object) msgId).addParam("extInfo", (Object) jsonObj.toJSONString()).build()
                .execute(new MtopRequestSender.ResultCallback<LeaveInfoResponse.ResultData>() {
            private static transient IpChange $ipChange;

            @Override // me.ele.im.mtop.MtopRequestSender.ResultCallback
            public void onStart() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "16302")) {
                    ipChange2.ipc$dispatch("16302", new Object[]{this});
                }
            }

            @Override // me.ele.im.mtop.MtopRequestSender.ResultCallback
            public void onSuccess(LeaveInfoResponse.ResultData result, String[] params) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "16307")) {
                    ipChange2.ipc$dispatch("16307", new Object[]{this, result, params});
                    return;
                }
                // Status-string failures always report code -1 and errCode "-1". Only a failure
                // delivered through onError carries a real code.
                int failCode = -1;
                String failMsg = "";
                String message;
                // A missing or empty status string counts as a failure with the generic retry
                // message.
                if (params == null || params.length <= 0 || TextUtils.isEmpty(params[0])) {
                    message = "发送失败，请稍后重试";
                } else {
                    // params[0] has the form "STATUS::message"
                    String[] msgArray = params[0].split("::", 2);
                    // The status is trimmed and compared case-sensitively, so " SUCCESS " passes
                    // and "success" fails.
                    if (!TextUtils.isEmpty(msgArray[0]) && "SUCCESS".equals(msgArray[0].trim())) {
                        LogUtil2.verbose("IMLeaveInfoPhoneImpl", "提交手机号成功");
                        // A success with no parsed body still reports a default confirmation text.
                        String message2 = result != null ? result.message : "手机号已发送";
                        callback.onSuccess(phone, message2);
                        return;
                    } else if (msgArray.length < 2 || TextUtils.isEmpty(msgArray[1])) {
                        message = "发送失败，请稍后重试";
                    } else {
                        failMsg = msgArray[1].trim();
                        message = failMsg;
                    }
                }
                EIMLogUtil.e("IMLeaveInfoPhoneImpl", "提交手机号出错");
                callback.onFail(failCode, "-1", message);
            }

            @Override // me.ele.im.mtop.MtopRequestSender.ResultCallback
            public void onError(int code, String msg, String params) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "16288")) {
                    ipChange2.ipc$dispatch("16288", new Object[]{this, Integer.valueOf(code), msg, params});
                    return;
                }
                EIMLogUtil.e("IMLeaveInfoPhoneImpl", String.format("提交手机号出错，code:%s, errCode:%s, errMsg:%s", Integer.valueOf(code), msg, params));
                // The network error code, msg and params are passed unchanged as code, errCode and
                // message.
                callback.onFail(code, msg, params);
            }
        }, LeaveInfoResponse.class);
    }

    /**
     * Given to execute as the expected reply type; only ResultData.message is read, and only on
     * success.
     */
    public static class LeaveInfoResponse extends BaseResponse<LeaveInfoResponse.ResultData> {

        public static class ResultData {
            public String message;
        }
    }
}
