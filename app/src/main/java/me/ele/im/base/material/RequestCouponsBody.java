/*
 * Builds the request body for the available coupons card query named by MTOP_URL. createBody reads
 * the package, version, role code, app type and device id, then fills the shared RequestBody
 * fields and the store, conversation type and conversation id. The scene code, industry type and
 * SDK version are always fixed values here. A null context or any exception from a lookup returns
 * a blank body, so callers get an object in every case but cannot tell the two failures apart.
 */
package me.ele.im.base.material;

import android.content.Context;

import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.emoji.network.RequestBody;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.AppUtils;

/**
 * 查询可用优惠券列表
 *
 */
public class RequestCouponsBody extends RequestBody {

    public static final String MTOP_URL = "mtop.alsc.impaas.queryMistCardDataInfoWithAuth";

    /**
     * The caller's context is kept on the body.
     */
    public Context mContext;
    public String cardSceneCode; // availableCoupons
    public String eleStoreId;
    public String conversationType;
    public String cid;
    public String imSdkVersion;

    public static RequestCouponsBody createBody(Context mContext, String eleStoreId, String conversationType, String cid) {
        if (mContext == null) {
            return new RequestCouponsBody();
        }
        try {
            String pkgName = AppUtils.getPackageName(mContext);
            String version = AppUtils.getVersionName(mContext);
            String userTypeCode = EIMUserManager.INT().getCurRoleCode();
            String typeConfig = AppNameTypeManager.getInstance().getCurrentType().name;
            String deviceId = EIMClient.getDeviceId();
            RequestCouponsBody body = new RequestCouponsBody();
            body.mContext = mContext;
            body.sourceApp = pkgName;
            body.startTime = "" + System.currentTimeMillis();
            body.domain = "eleme";
            body.sysType = "ANDROID";
            body.appName = typeConfig;
            body.appVersion = version;
            body.userTypeCode = userTypeCode;
            // The SDK version and industry type are constants, not read from the caller or from
            // IndustryTypeManager.
            body.imSdkVersion = "2.3.4";
            body.industryType = "FANS_TAKEOUT";
            body.deviceId = deviceId;
            body.cardSceneCode = "availableCoupons";
            body.eleStoreId = eleStoreId;
            body.conversationType = conversationType;
            body.cid = cid;
            return body;
        } catch (Exception e) {
            // An exception here drops all gathered values, leaving every field at its default.
            return new RequestCouponsBody();
        }
    }


}
