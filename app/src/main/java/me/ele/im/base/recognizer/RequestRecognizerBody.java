/*
 * Builds the request payload for the speech recognizer call by filling the request fields
 * inherited from RequestBody with app, device, user and industry context, then adding the
 * message's own identifiers. MTOP_URL names the remote API that the body is meant for.
 */
package me.ele.im.base.recognizer;

import android.content.Context;

import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.emoji.network.RequestBody;
import me.ele.im.base.industry.IndustryTypeManager;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.AppUtils;

public class RequestRecognizerBody extends RequestBody{

    public static final String MTOP_URL = "mtop.alsc.impaas.speechRecognizer";

    public String msgId;

    public String mediaId;

    public String format;

    /**
     * Reads all context (package, version, role code, industry, app name, device id) at call time,
     * so the body reflects whatever type managers and user state are current at that moment;
     * platform and domain are fixed literals.
     */
    public static RequestRecognizerBody createBody(Context context, String msgId, String mediaId,String format) {
        String pkgName = AppUtils.getPackageName(context);
        String versionName = AppUtils.getVersionName(context);

        String userTypeCode = EIMUserManager.INT().getCurRoleCode();
        String industryType = IndustryTypeManager.getInstance().getCurrentType().name;
        String appName = AppNameTypeManager.getInstance().getCurrentType().name;
        String deviceId = EIMClient.getDeviceId();

        RequestRecognizerBody body = new RequestRecognizerBody();
        body.sourceApp = pkgName;
        // The timestamp is stored as a decimal string of epoch milliseconds, for example
        // "1700000000000", because the inherited field is a String.
        body.startTime = System.currentTimeMillis() + "";
        body.domain = "eleme";
        body.sysType = "ANDROID";
        body.appName = appName;
        body.appVersion = versionName;
        body.industryType = industryType;
        body.userTypeCode = userTypeCode;
        body.deviceId = deviceId;
        body.msgId = msgId;
        body.mediaId = mediaId;
        body.format = format;
        return body;
    }


}
