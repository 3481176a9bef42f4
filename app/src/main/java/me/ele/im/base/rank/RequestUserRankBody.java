/*
 * Builds the request body for a user rank query on one conversation. The static factory fills the
 * same shared client fields as the phrase bodies, but leaves out the user id, then stores the cid
 * with its domain suffix removed. The endpoint name is a fixed constant, not an instance field.
 */
package me.ele.im.base.rank;

import android.content.Context;

import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.emoji.network.RequestBody;
import me.ele.im.base.industry.IndustryTypeManager;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.AppUtils;

public class RequestUserRankBody extends RequestBody {
    public static final String MTOP_URL = "mtop.alsc.impaas.queryUserRankInfoWithAuth";

    public String cid;

    public static RequestUserRankBody createVersionBody(Context context, String cid) {
        String sourceApp = AppUtils.getPackageName(context);
        String version = AppUtils.getVersionName(context);
        String userTypeCode = EIMUserManager.INT().getCurRoleCode();
        String industryCode = IndustryTypeManager.getInstance().getCurrentType().name;
        String appName = AppNameTypeManager.getInstance().getCurrentType().name;
        String deviceId = EIMClient.getDeviceId();
        RequestUserRankBody body = new RequestUserRankBody();
        body.sourceApp = sourceApp;
        //创建当前时间戳
        body.startTime = "" + System.currentTimeMillis();
        body.domain = "eleme";
        body.sysType = "ANDROID";
        body.appName = appName;
        body.appVersion = version;
        body.industryType = industryCode;
        body.userTypeCode = userTypeCode;
        body.deviceId = deviceId;
        // The cid is trimmed before storing, so callers may pass it with or without the suffix.
        body.cid = getCidWithoutPrefix(cid);
        return body;
    }

    /**
     * Despite its name, this strips a trailing suffix; a null cid, or one without the suffix, is
     * returned unchanged.
     */
    private static String getCidWithoutPrefix(String cid) {
        String result = cid;
        if (cid != null) {
            // Only an exact match at the end is cut, by the suffix's own length, so one that
            // appears mid-string stays.
            if (cid.endsWith("@eleme")) {
                result = cid.substring(0, cid.length() - "@eleme".length());
            }
        }
        return result;
    }
}
