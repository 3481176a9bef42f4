/*
 * Builds the request payload for a mist template query. It fills the inherited RequestBody fields
 * with the host app's package, version, user role, industry, app name and device, then adds the
 * template id, version, message id and user id.
 */
package me.ele.im.base.mist;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.emoji.network.RequestBody;
import me.ele.im.base.industry.IndustryTypeManager;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.AppUtils;

public class RequestMistBody extends RequestBody {
    private static transient /* synthetic */ IpChange $ipChange;
    public String imSdkVersion;
    public String msgId;
    public String templateId;
    public String templateVersion;
    public String userId;

    /**
     * The shown paths never return null. A null context, or any exception while gathering the
     * environment values, yields a body with every field left at its default.
     */
    public static RequestMistBody createBody(Context context, String id, String version, String msgId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22246")) {
            return (RequestMistBody) ipChange.ipc$dispatch("22246", new Object[]{context, id, version, msgId});
        } else if (context == null) {
            return new RequestMistBody();
        } else {
            try {
                String packageName = AppUtils.getPackageName(context);
                String versionName = AppUtils.getVersionName(context);
                String role = EIMUserManager.INT().getCurRoleCode();
                String industryType = IndustryTypeManager.getInstance().getCurrentType().name;
                String appName = AppNameTypeManager.getInstance().getCurrentType().name;
                String deviceId = EIMClient.getDeviceId();
                String currentUserId = EIMClient.getCurrentUserId();
                // strip the role code prefix from the user id
                if (!TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(role) && currentUserId.length() > role.length() && currentUserId.startsWith(role)) {
                    currentUserId = currentUserId.substring(role.length());
                }
                RequestMistBody body = new RequestMistBody();
                body.sourceApp = packageName;
                // The time the body was built, in epoch milliseconds, as a decimal string.
                body.startTime = "" + System.currentTimeMillis();
                // Domain, platform and SDK version are fixed strings, the same in every request.
                body.domain = "eleme";
                body.sysType = "ANDROID";
                body.appName = appName;
                body.appVersion = versionName;
                body.userTypeCode = role;
                body.imSdkVersion = "2.3.4";
                body.industryType = industryType;
                body.deviceId = deviceId;
                body.templateId = id;
                body.templateVersion = version;
                body.userId = currentUserId;
                body.msgId = msgId;
                return body;
            } catch (Exception e) {
                return new RequestMistBody();
            }
        }
    }
}
