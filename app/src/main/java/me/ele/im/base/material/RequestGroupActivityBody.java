/*
 * Builds the request body for the available activities card query named by MTOP_URL. It follows
 * the same steps as the coupons body: it reads the package, version, role code, app type and
 * device id, then adds the store, conversation type and conversation id. The scene code
 * "availableActivities", the industry type and the SDK version are fixed. A null context, or an
 * exception from any of the lookups, gives back a blank body with every field at its default.
 */
package me.ele.im.base.material;

import android.content.Context;

import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.emoji.network.RequestBody;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.AppUtils;

/**
 * 查询可领取/参与的活动
 *
 */
public class RequestGroupActivityBody extends RequestBody {

    public static final String MTOP_URL = "mtop.alsc.impaas.queryCommonCardDataWithAuth";

    /**
     * The caller's context is kept on the body.
     */
    public Context mContext;
    public String cardSceneCode; // availableActivities
    public String eleStoreId;
    public String conversationType;
    public String cid;
    public String imSdkVersion;

    public static RequestGroupActivityBody createBody(Context mContext, String eleStoreId, String conversationType, String cid) {
        if (mContext == null) {
            return new RequestGroupActivityBody();
        }
        try {
            String pkgName = AppUtils.getPackageName(mContext);
            String version = AppUtils.getVersionName(mContext);
            String userTypeCode = EIMUserManager.INT().getCurRoleCode();
            String typeConfig = AppNameTypeManager.getInstance().getCurrentType().name;
            String deviceId = EIMClient.getDeviceId();
            RequestGroupActivityBody body = new RequestGroupActivityBody();
            body.mContext = mContext;
            body.sourceApp = pkgName;
            body.startTime = "" + System.currentTimeMillis();
            body.domain = "eleme";
            body.sysType = "ANDROID";
            body.appName = typeConfig;
            body.appVersion = version;
            body.userTypeCode = userTypeCode;
            body.imSdkVersion = "2.3.4";
            body.industryType = "FANS_TAKEOUT";
            body.deviceId = deviceId;
            // The scene code and MTOP_URL are what separate this query from the coupons one; the
            // other fields are filled the same way.
            body.cardSceneCode = "availableActivities";
            body.eleStoreId = eleStoreId;
            body.conversationType = conversationType;
            body.cid = cid;
            return body;
        } catch (Exception e) {
            // All lookups run before the body is built, so a failure leaves no partly filled
            // object.
            return new RequestGroupActivityBody();
        }
    }

}
