/*
 * Builds the body for reporting that the user entered a conversation, sent to the MTOP_URL event.
 * It fills the shared app, device and user fields, then the caller's industry type, conversation
 * id and shop user id. Unlike the card query bodies, it sets neither startTime nor an SDK version.
 * A null context or any lookup exception returns a blank body.
 */
package me.ele.im.base.material;

import android.content.Context;

import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.emoji.network.RequestBody;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.AppUtils;

/**
 * 通知优互，消息进入
 *
 */
public class RequestEnterConMomentBody extends RequestBody {

    public static final String MTOP_URL = "mtop.alsc.impaas.enterGroupEventReport";

    public String cid ;
    public String shopAppUid;

    public static RequestEnterConMomentBody createBody(Context mContext, String industryType,String cid,String shopAppUid) {
        if (mContext == null) {
            return new RequestEnterConMomentBody();
        }
        try {
            String pkgName = AppUtils.getPackageName(mContext);
            String version = AppUtils.getVersionName(mContext);
            String userTypeCode = EIMUserManager.INT().getCurRoleCode();
            String typeConfig = AppNameTypeManager.getInstance().getCurrentType().name;
            String deviceId = EIMClient.getDeviceId();
            RequestEnterConMomentBody body = new RequestEnterConMomentBody();
            body.sourceApp = pkgName;
            body.domain = "eleme";
            body.sysType = "ANDROID";
            body.appName = typeConfig;
            body.appVersion = version;
            body.deviceId = deviceId;
            body.userTypeCode = userTypeCode;
            // The industry type comes only from the caller, with no fallback, so a null argument
            // stays null.
            body.industryType  = industryType;
            body.cid = cid;
            body.shopAppUid = shopAppUid;
            return body;
        } catch (Exception e) {
            // A blank body means the event is reported without the app, device or conversation
            // fields.
            return new RequestEnterConMomentBody();
        }
    }


}
