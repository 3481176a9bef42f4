/*
 * Handles the bridge call that sends an image message in the medical flow. After the shared checks
 * it requires a session ID and an imageUrl that names an existing local file. It then builds an
 * extension map of display names and fixed tags and passes everything to
 * MessageUtils.sendImageForMedical. The EIMCallback answers through mCallback.success: isSuccess
 * "1" when the result is null, and "0" with the exception message otherwise. Missing input or a
 * missing file ends the call early with 1108, and an exception while preparing the send becomes
 * 1199.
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

import java.io.File;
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
 * 发图片
 */
@Keep
public class SendImageMessageAction extends BaseAction {
    /**
     * Checked at the start of each method below: when the runtime reports support for that
     * method's key, the call is forwarded with its arguments and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    public SendImageMessageAction(String action, WVCallBackContext callback) {
        super(action, callback);
    }

    @Override
    public void doAction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15433")) {
            change.ipc$dispatch("15433", new Object[]{this});
            return;
        }

        try {
            LimooLogUtil.LogE("MedicalJSBridge sendImageMessage params:" + JSON.toJSONString(mParams));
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
            String imageUrl = newObj.getString("imageUrl");
            if (TextUtils.isEmpty(imageUrl)) {
                LimooLogUtil.LogE("MedicalJSBridge sendImageMessage imageUrl is null");
                onFailCallback(mCallback, 1108, "参数不能为空 imageUrl = null");
                return;
            }

            // imageUrl is used as a local file path, not fetched. new File does no I/O, so
            // existence is checked next, and a remote address such as one starting with https
            // fails that check.
            File imageFile = new File(imageUrl);
            if (!imageFile.exists()) {
                LimooLogUtil.LogE("MedicalJSBridge sendImageMessage image file is not exists");
                onFailCallback(mCallback, 1108, "图片文件不存在");
                return;
            }

            Map<String, String> extensionMap = new HashMap<>();
            // The logged-in user's name from AccountFacade fills both the self and the other
            // display name.
            String userName = BaseApplication.getInstance(AccountFacade.class).getUserName();
            extensionMap.put("imsdk_self_show_name", userName); //自己展示的名字
            extensionMap.put("imsdk_other_show_name", userName); //对方展示的名字
            extensionMap.put("imsdk_role_name", "顾客"); //角色名字
            extensionMap.put("industryType", "MEDICAL"); //行业类型
            extensionMap.put("appName", AppNameType.ELEME.name);
            extensionMap.put("current_msg_source", AppNameType.ELEME.name);

            // The optional extension string is stored as given, and only when it is non-empty, so
            // without it the map holds just the six fixed entries.
            String extension = newObj.getString("extension"); //发自定义拓展消息
            if (!TextUtils.isEmpty(extension)) {
                extensionMap.put("extension", extension);
            }

            String eimUserId = getEimUserId(newObj);
            MessageUtils.sendImageForMedical(eimUserId, sessionID, imageFile, extensionMap, new EIMCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onResult(Object object) {
                    // The callback treats a null result as success. Any non-null value is cast to
                    // Exception, so the sender must pass an Exception or null.
                    replyImageSendResult((Exception) object);
                }

                public void replyImageSendResult(Exception exception) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "15390")) {
                        change.ipc$dispatch("15390", new Object[]{this, exception});
                        return;
                    }
                    WVResult wvResult = new WVResult();
                    if (exception == null) {
                        wvResult.addData("isSuccess", "1");
                    } else {
                        wvResult.addData("isSuccess", "0");
                        // getMessage may return null, in which case msg carries null.
                        wvResult.addData("msg", exception.getMessage());
                    }
                    mCallback.success(wvResult);
                }

            });
        } catch (Exception e) {
            // Covers failures up to and during the send call, such as reading the account or the
            // file check, and answers with 1199.
            LimooLogUtil.LogE("MedicalJSBridge sendTextMessage Exception!!!!!!!!:" + e.getMessage());
            onFailCallback(mCallback, 1199, "系统异常");
        }
    }
}
