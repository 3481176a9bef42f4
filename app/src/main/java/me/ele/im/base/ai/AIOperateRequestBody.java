/*
 * Builds the body for an AI operate request by filling inherited RequestBody fields with app, user
 * and device details plus fixed platform values, and attaching the caller's string map.
 */
package me.ele.im.base.ai;

import android.content.Context;

import java.util.HashMap;

import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.emoji.network.RequestBody;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.AppUtils;

public class AIOperateRequestBody extends RequestBody {

    public Context mContext;
    public HashMap<String, String> data;

    public static AIOperateRequestBody createBody(Context context, HashMap<String, String> data) {
        // A null context yields an empty body with every field unset, rather than failing.
        if (context == null) {
            return new AIOperateRequestBody();
        }
        // Any exception while reading app, user or device details falls back to an empty body, the
        // same result as a null context.
        try {
            String sourceApp = AppUtils.getPackageName(context);
            String appVersion = AppUtils.getVersionName(context);
            String userTypeCode = EIMUserManager.INT().getCurRoleCode();
            String appName = AppNameTypeManager.getInstance().getCurrentType().name;
            String deviceId = EIMClient.getDeviceId();

            AIOperateRequestBody body = new AIOperateRequestBody();
            body.mContext = context;
            body.sourceApp = sourceApp;
            // Start time is the current epoch time in milliseconds, written as a decimal string.
            body.startTime = System.currentTimeMillis() + "";
            body.domain = "eleme";
            body.sysType = "ANDROID";
            body.industryType = "AI_COMMON";
            body.appName = appName;
            body.appVersion = appVersion;
            body.userTypeCode = userTypeCode;
            body.deviceId = deviceId;
            body.data = data;

            return body;
        } catch (Exception e) {
            return new AIOperateRequestBody();
        }
    }
}
