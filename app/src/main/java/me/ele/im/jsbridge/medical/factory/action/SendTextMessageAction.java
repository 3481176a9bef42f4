/*
 * Handles the bridge call that sends a text message. After the shared checks it requires a session
 * ID and non-empty content. It builds the same extension map as the image action, of display names
 * and fixed tags, and hands the text to MessageUtils.sendText. The EIMCallback answers through
 * mCallback.success: isSuccess "1" when the result is null, "0" with the exception message
 * otherwise. Empty content ends the call early with 1108, and an exception while preparing the
 * send becomes 1199.
 */
package me.ele.im.jsbridge.medical.factory.action;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.im.base.AppName.AppNameType;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.jsbridge.medical.factory.BaseAction;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.MessageUtils;
import me.ele.service.account.AccountFacade;

/**
 * 发文字
 */
@Keep
public class SendTextMessageAction extends BaseAction {
    /**
     * Checked at the start of each method below: when the runtime reports support for that
     * method's key, the call is forwarded with its arguments and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    public SendTextMessageAction(String action, WVCallBackContext callback) {
        super(action, callback);
    }

    @Override
    public void doAction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15440")) {
            change.ipc$dispatch("15440", new Object[]{this});
            return;
        }

        try {
            LimooLogUtil.LogE("MedicalJSBridge SendTextMessage params:" + JSON.toJSONString(mParams));
            JSONObject newObj = checkDefaultParams(mParams, mCallback);
            if (null == newObj) {
                return;
            }

            // An empty session ID ends the call without a reply from this method; mCallback is
            // handed to getSessionID.
            String sessionID = getSessionID(newObj, mCallback);
            if (TextUtils.isEmpty(sessionID)) {
                return;
            }
            String content = newObj.getString("content");
            // Both an absent key and an empty string are rejected; text made only of spaces passes
            // this check.
            if (TextUtils.isEmpty(content)) {
                LimooLogUtil.LogE("MedicalJSBridge sendTextMessage content");
                onFailCallback(mCallback, 1108, "参数不能为空 content = null");
                return;
            }

            // Six fixed entries: the logged-in user's name as both display names, the role, the
            // industry type, and the app name under both appName and current_msg_source.
            Map<String, String> extensionMap = new HashMap<>();
            String userName = BaseApplication.getInstance(AccountFacade.class).getUserName();
            extensionMap.put("imsdk_self_show_name", userName); //自己展示的名字
            extensionMap.put("imsdk_other_show_name", userName); //对方展示的名字
            extensionMap.put("imsdk_role_name", "顾客"); //角色名字
            extensionMap.put("industryType", "MEDICAL"); //行业类型
            extensionMap.put("appName", AppNameType.ELEME.name);
            extensionMap.put("current_msg_source", AppNameType.ELEME.name);

            // Added only when non-empty and stored as the raw string, without parsing it as JSON.
            String extension = newObj.getString("extension"); //发自定义拓展消息
            if (!TextUtils.isEmpty(extension)) {
                extensionMap.put("extension", extension);
            }
            String eimUserId = getEimUserId(newObj);
            // The user ID, session, text and map go to sendText, whose outcome comes back through
            // onResult.
            MessageUtils.sendText(eimUserId, sessionID, content, extensionMap, new EIMCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onResult(Object object) {
                    // A null result means the text was sent; any non-null value is cast to
                    // Exception, so the sender must pass an Exception or null.
                    replyTextSendResult((Exception) object);
                }

                public void replyTextSendResult(Exception exception) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "15397")) {
                        change.ipc$dispatch("15397", new Object[]{this, exception});
                        return;
                    }
                    WVResult wvResult = new WVResult();
                    if (exception == null) {
                        wvResult.addData("isSuccess", "1");
                    } else {
                        wvResult.addData("isSuccess", "0");
                        // getMessage may return null, leaving msg null.
                        wvResult.addData("msg", exception.getMessage());
                    }
                    mCallback.success(wvResult);
                }
            });
        } catch (Exception e) {
            // Catches exceptions from validation, reading the account or starting the send, and
            // answers with 1199.
            LimooLogUtil.LogE("MedicalJSBridge sendTextMessage Exception!!!!!!!!:" + e.getMessage());
            onFailCallback(mCallback, 1199, "系统异常");
        }
    }
}
