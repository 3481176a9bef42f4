/*
 * Builds the JSON-bound request bodies for the batch status query, the single status query and the
 * status update. Each factory method reads the same context at call time: package name and version
 * name from the Context, the current role code, the current industry and app name types, and the
 * client device id. It also fills fixed domain, system type and SDK version fields. The methods
 * differ only in the body class and whether they carry a users array or a single userId.
 */
package me.ele.im.limoo.status;

import android.content.Context;

import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.industry.IndustryTypeManager;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.AppUtils;

public class StatusHelper {

    /**
     * MemberStatusHandler calls this with the JSON user strings from getMemberData.
     */
    public static RequestBatchQueryStatusBody createBatchQueryStatusBody(Context context, String[] users) {
        String pkgName = AppUtils.getPackageName(context);
        String appVersion = AppUtils.getVersionName(context);
        String userTypeCode = EIMUserManager.INT().getCurRoleCode();
        String industryType = IndustryTypeManager.getInstance().getCurrentType().name;
        String appName = AppNameTypeManager.getInstance().getCurrentType().name;
        String deviceId = EIMClient.getDeviceId();

        RequestBatchQueryStatusBody body = new RequestBatchQueryStatusBody();
        body.sourceApp = pkgName;
        // Request time as epoch milliseconds written as a decimal string.
        body.startTime = "" + System.currentTimeMillis();
        body.domain = "eleme";
        body.sysType = "ANDROID";
        body.appName = appName;
        body.appVersion = appVersion;
        body.industryType = industryType;
        body.userTypeCode = userTypeCode;
        body.deviceId = deviceId;
        body.imSdkVersion = "1.0";
        // The array is stored as given, so one body belongs to one request.
        body.users = users;
        return body;
    }

    /**
     * Same common fields as the batch body, for querying one user, whose id is passed in
     * unchanged.
     */
    public static RequestStatusBody createQueryStatusBody(Context context, String userId) {
        String pkgName = AppUtils.getPackageName(context);
        String appVersion = AppUtils.getVersionName(context);
        String userTypeCode = EIMUserManager.INT().getCurRoleCode();
        String industryType = IndustryTypeManager.getInstance().getCurrentType().name;
        String appName = AppNameTypeManager.getInstance().getCurrentType().name;
        String deviceId = EIMClient.getDeviceId();

        RequestStatusBody body = new RequestStatusBody();
        body.sourceApp = pkgName;
        body.startTime = "" + System.currentTimeMillis();
        body.domain = "eleme";
        body.sysType = "ANDROID";
        body.appName = appName;
        body.appVersion = appVersion;
        body.industryType = industryType;
        body.userTypeCode = userTypeCode;
        body.deviceId = deviceId;
        body.imSdkVersion = "1.0";
        body.userId = userId;
        return body;
    }

    /**
     * Same common fields again; the body type is RequestSetStatusBody, with the user id set
     * directly.
     */
    public static RequestSetStatusBody createSetStatusBody(Context context, String userId) {
        String pkgName = AppUtils.getPackageName(context);
        String appVersion = AppUtils.getVersionName(context);
        String userTypeCode = EIMUserManager.INT().getCurRoleCode();
        String industryType = IndustryTypeManager.getInstance().getCurrentType().name;
        String appName = AppNameTypeManager.getInstance().getCurrentType().name;
        String deviceId = EIMClient.getDeviceId();

        RequestSetStatusBody body = new RequestSetStatusBody();
        body.sourceApp = pkgName;
        body.startTime = "" + System.currentTimeMillis();
        body.domain = "eleme";
        body.sysType = "ANDROID";
        body.appName = appName;
        body.appVersion = appVersion;
        body.industryType = industryType;
        body.userTypeCode = userTypeCode;
        body.deviceId = deviceId;
        body.imSdkVersion = "1.0";
        body.userId = userId;
        return body;
    }
}
