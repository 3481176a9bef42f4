/*
 * Handles the bridge call that recalls one sent message. After the shared parameter checks it
 * requires a session ID and a non-empty mid, then calls recallMessage on the EIM message service
 * with an AIMMsgRecallMsgListener. The listener replies isSuccess "1" on success, and on failure
 * it forwards the DPSError code and reason with 1199. A missing parameter ends the call early with
 * 1108, and an exception while issuing the request becomes 1199.
 */
package me.ele.im.jsbridge.medical.factory.action;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.dingpaas.aim.AIMMsgRecallMsgListener;
import com.alibaba.dingpaas.base.DPSError;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.base.EIMClient;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.jsbridge.medical.factory.BaseAction;

/**
 * 撤回消息
 */
@Keep
public class RecallMessageAction extends BaseAction {
    /**
     * Checked at the start of each method below: when the runtime reports support for that
     * method's key, the call is forwarded with its arguments and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    public RecallMessageAction(String action, WVCallBackContext callback) {
        super(action, callback);
    }

    @Override
    public void doAction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15802")) {
            change.ipc$dispatch("15802", new Object[]{this});
            return;
        }

        try {
            LimooLogUtil.LogE("MedicalJSBridge recallMessage params:" + JSON.toJSONString(mParams));
            JSONObject newObj = checkDefaultParams(mParams, mCallback);
            if (null == newObj) {
                return;
            }
            // getSessionID also receives mCallback; an empty result ends the call here without a
            // reply from this method.
            String sessionID = getSessionID(newObj, mCallback);
            if (TextUtils.isEmpty(sessionID)) {
                return;
            }

            // mid 需要撤回的消息id
            String mid = newObj.getString("mid");
            // TextUtils.isEmpty rejects both an absent mid, for which getString gives null, and an
            // empty string.
            if (TextUtils.isEmpty(mid)) {
                LimooLogUtil.LogE("MedicalJSBridge recallMessage mid");
                onFailCallback(mCallback, 1108, "参数不能为空 mids = null");
                return;
            }

            // The user ID from getEimUserId is passed on without an emptiness check in this
            // action.
            String eimUserId = getEimUserId(newObj);
            EIMClient.getMessageService()
                    .recallMessage(eimUserId, sessionID, mid, new AIMMsgRecallMsgListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "15787")) {
                                change.ipc$dispatch("15787", new Object[]{this});
                                return;
                            }
                            WVResult wvResult = new WVResult();
                            wvResult.addData("isSuccess", "1");
                            mCallback.success(wvResult);
                        }

                        @Override
                        public void onFailure(DPSError dpsError) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "15782")) {
                                change.ipc$dispatch("15782", new Object[]{this, dpsError});
                                return;
                            }
                            // A reply is sent only for a non-null DPSError; when the error is
                            // null, this listener sends nothing to mCallback.
                            if (dpsError != null) {
                                // Code and reason are joined with a colon, e.g. code 3 and reason
                                // "no permission" give "3:no permission".
                                onFailCallback(mCallback, 1199, dpsError.code + ":" + dpsError.reason);
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions from validation or from issuing the recall and answers with 1199.
            LimooLogUtil.LogE("MedicalJSBridge updateMessageToRead Exception!!!!!!!!:" + e.getMessage());
            onFailCallback(mCallback, 1199, "系统异常");
        }
    }
}
