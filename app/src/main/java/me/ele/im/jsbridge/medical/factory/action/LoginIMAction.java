/*
 * Handles the bridge call that logs the user into IM. doAction checks the parameters, reads
 * elemeID and passes it to IManager.connectEleme with an anonymous EIMRequestCallback. Both
 * outcomes of the callback answer through mCallback.success: isSuccess "1" only when the result
 * integer equals 1, and isSuccess "0" plus the error message on failure. Only an exception raised
 * while starting the connection is reported through onFailCallback with 1199.
 */
package me.ele.im.jsbridge.medical.factory.action;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.IManager;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.jsbridge.medical.factory.BaseAction;

/**
 * IM 登录
 */
@Keep
public class LoginIMAction extends BaseAction {
    /**
     * Checked at the start of each method below: when the runtime reports support for that
     * method's key, the call is forwarded with its arguments and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    public LoginIMAction(String action, WVCallBackContext callback) {
        super(action, callback);
    }

    @Override
    public void doAction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15416")) {
            change.ipc$dispatch("15416", new Object[]{this});
            return;
        }

        try {
            LimooLogUtil.LogE("MedicalJSBridge loginIM params:" + JSON.toJSONString(mParams));
            JSONObject newObj = checkDefaultParams(mParams, mCallback);
            if (null == newObj) {
                return;
            }

            // elemeID is not checked; whatever getString returns, including null for an absent
            // key, goes straight to connectEleme.
            String elemeId = newObj.getString("elemeID");
            IManager.connectEleme(elemeId, new EIMRequestCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(Object result) {
                    // The cast requires an Integer result; replyLoginResult then calls intValue on
                    // it, so a null result throws there.
                    replyLoginResult((Integer) result);
                }

                public void replyLoginResult(Integer integer) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "15445")) {
                        change.ipc$dispatch("15445", new Object[]{this, integer});
                        return;
                    }
                    LimooLogUtil.LogE("MedicalJSBridge loginIM onSuccess-----integer:" + integer);
                    WVResult wvResult = new WVResult();
                    // Only the exact value 1 counts as logged in; 0, 2 or any other code gives
                    // isSuccess "0" with no msg.
                    if (integer.intValue() == 1) {
                        wvResult.addData("isSuccess", "1");
                    } else {
                        wvResult.addData("isSuccess", "0");
                    }
                    mCallback.success(wvResult);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "15430")) {
                        change.ipc$dispatch("15430", new Object[]{this, errorCode, errorMessage});
                        return;
                    }
                    // Failure is sent as a normal success reply carrying isSuccess "0" and msg,
                    // not through onFailCallback as in the other actions, so the page reads the
                    // flag to tell the outcomes apart.
                    LimooLogUtil.LogE("MedicalJSBridge loginIM onFailed-----errorCode:" + errorCode + " error:" + errorMessage);
                    WVResult wvResult = new WVResult();
                    wvResult.addData("isSuccess", "0");
                    wvResult.addData("msg", errorMessage);
                    mCallback.success(wvResult);
                }
            });
        } catch (Exception e) {
            // Catches exceptions from reading the parameters or starting the connection and
            // answers with 1199.
            LimooLogUtil.LogE("MedicalJSBridge loginIM Exception!!!!!!!!:" + e.getMessage());
            onFailCallback(mCallback, 1199, "系统异常");
        }
    }
}
