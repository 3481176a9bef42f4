/*
 * Builds a generic request body that carries an api name and a params map along with the shared
 * app, device and user fields. createBody reads every shared value before it builds the body, so a
 * failure in any lookup returns a blank body instead of a partly filled one.
 */
package me.ele.im.base.material;

import android.content.Context;

import java.util.HashMap;

import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.emoji.network.RequestBody;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.AppUtils;

public class RequestCommonBody extends RequestBody {

    public String api;
    public HashMap params;

    public static RequestCommonBody createBody(Context mContext, HashMap params, String api) {
        // With no context, a blank body is returned with no shared fields, just as in the
        // exception path.
        if (mContext == null) {
            return new RequestCommonBody();
        }
        try {
            String version = AppUtils.getVersionName(mContext);
            String typeConfig = AppNameTypeManager.getInstance().getCurrentType().name;
            String deviceId = EIMClient.getDeviceId();
            String userTypeCode = EIMUserManager.INT().getCurRoleCode();
            String pkgName = AppUtils.getPackageName(mContext);
            RequestCommonBody body = new RequestCommonBody();
            body.appName = typeConfig;
            body.appVersion = version;
            body.domain = "eleme";
            body.deviceId = deviceId;
            body.sysType = "ANDROID";
            // startTime is the current epoch time in milliseconds, stored as a string.
            body.startTime = "" + System.currentTimeMillis();
            body.userTypeCode = userTypeCode;
            body.sourceApp = pkgName;
            body.api = api;
            // The caller's map is stored by reference, so later changes the caller makes to it
            // show in the body.
            body.params = params;
            return body;
        } catch (Exception e) {
            return new RequestCommonBody();
        }
    }
}
