/*
 * Builds the request payload for a membership URL query. It fills the payload from the app's
 * version name, the current app-name type, the device id and the current user id, together with
 * the store id the caller passes in.
 */
package me.ele.im.base.material;

import android.content.Context;

import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.emoji.network.RequestBody;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.AppUtils;

public class RequestMembershipBody extends RequestBody {

    public static final String MTOP_URL = "mtop.alsc.member.prod.member.membership.url.query";
    public Context mContext;

    public String userId;
    public String eleStoreId;
    public String conversationType;
    public String cid;

    public static RequestMembershipBody createBody(Context context, String eleStoreId) {
        // A null context yields a body with every field unset, including eleStoreId, instead of
        // null.
        if (context == null) {
            return new RequestMembershipBody();
        }
        // Any exception from these lookups is caught and yields an empty body, so callers always
        // receive a non-null object.
        try {
            String appVersion = AppUtils.getVersionName(context);
            String appName = AppNameTypeManager.getInstance().getCurrentType().name;
            String deviceId = EIMClient.getDeviceId();
            String userId = EIMUserManager.INT().getCurrentUserId();

            RequestMembershipBody body = new RequestMembershipBody();
            body.appName = appName;

            body.eleStoreId = eleStoreId;
            body.appVersion = appVersion;
            body.domain = "eleme";
            body.userId = userId;
            body.deviceId = deviceId;

            return body;
        } catch (Exception e) {
            return new RequestMembershipBody();
        }
    }

}
