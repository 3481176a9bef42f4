/*
 * Builds the request body for the panel material list query named by MTOP_URL, where type chooses
 * the panel kind and scene narrows it. createBody fills the shared app, device and user fields,
 * sets a fixed SDK version, and takes the industry type from the caller or, if that is empty, from
 * IndustryTypeManager's current type. A null context or any exception during the lookups returns a
 * blank body.
 */
package me.ele.im.base.material;

import android.content.Context;
import android.text.TextUtils;

import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.emoji.network.RequestBody;
import me.ele.im.base.industry.IndustryTypeManager;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.AppUtils;

/**
 * 查询面板素材列表接口
 *
 */
public class RequestMaterialBody extends RequestBody {

    public static final String MTOP_URL = "mtop.alsc.impaas.queryMaterialListWithRule";
    public String scene;//常用短语等
    public String cId;//会话id
    /**
     * The value is passed as given; both upper and lower case spellings appear in the inline note.
     */
    public String type; //TOOLBAR  TOOLBOX USEFUL_TEXT   useful_text
    public String imSdkVersion;

    public static RequestMaterialBody createBody(Context mContext, String type, String industryType, String scene, String cId) {
        if (mContext == null) {
            return new RequestMaterialBody();
        }
        try {
            String pkgName = AppUtils.getPackageName(mContext);
            String version = AppUtils.getVersionName(mContext);
            String userTypeCode = EIMUserManager.INT().getCurRoleCode();
            String typeConfig = AppNameTypeManager.getInstance().getCurrentType().name;
            String deviceId = EIMClient.getDeviceId();
            RequestMaterialBody body = new RequestMaterialBody();
            body.sourceApp = pkgName;
            body.startTime = "" + System.currentTimeMillis();
            body.domain = "eleme";
            body.sysType = "ANDROID";
            body.appName = typeConfig;
            body.appVersion = version;
            body.userTypeCode = userTypeCode;
            body.imSdkVersion = "2.3.4";
            // TextUtils.isEmpty is true for null and for ""; for example, industryType "" uses the
            // name of IndustryTypeManager's current type, while "FANS_TAKEOUT" is used as is.
            if (TextUtils.isEmpty(industryType)) {
                // An exception from this lookup is caught below, so the whole body falls back to
                // blank.
                body.industryType = IndustryTypeManager.getInstance().getCurrentType().name;
            } else {
                body.industryType = industryType;
            }
            body.deviceId = deviceId;
            // type, scene and cId are stored without checks, so null values reach the request
            // unchanged.
            body.type = type;
            body.scene = scene;
            body.cId = cId;
            return body;
        } catch (Exception e) {
            return new RequestMaterialBody();
        }
    }
}
