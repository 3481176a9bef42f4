/*
 * Builds the request body that EmojiLoader sends with both emoji requests. It fills the inherited
 * RequestBody fields from the app package name and version, the current user role code, the
 * industry and app-name types, and the device id. Only emojiId differs between the two calls: the
 * version check passes the default id and the data request passes the cached id.
 */
package me.ele.im.base.emoji.network;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.industry.IndustryTypeManager;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.AppUtils;

public class RequestEmojiBody extends RequestBody {
    private static transient IpChange $ipChange;
    public String emojiId;

    public static RequestEmojiBody createVersionBody(Context context, String defaultEmojiId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22500")) {
            return (RequestEmojiBody) change.ipc$dispatch("22500", new Object[]{context, defaultEmojiId});
        }
        String soge = AppUtils.getPackageName(context);
        String appVersion = AppUtils.getVersionName(context);
        String userType = EIMUserManager.INT().getCurRoleCode();
        String industry = IndustryTypeManager.getInstance().getCurrentType().name;
        String appTypeName = AppNameTypeManager.getInstance().getCurrentType().name;
        String deviceId = EIMClient.getDeviceId();
        RequestEmojiBody body = new RequestEmojiBody();
        body.sourceApp = soge;
        // startTime is the current time in milliseconds as a decimal string, so it differs from
        // call to call.
        body.startTime = System.currentTimeMillis() + "";
        body.domain = "eleme";
        // domain and sysType are fixed values, the same in every body.
        body.sysType = "ANDROID";
        body.appName = appTypeName;
        body.appVersion = appVersion;
        body.industryType = industry;
        body.userTypeCode = userType;
        body.deviceId = deviceId;
        body.emojiId = defaultEmojiId;
        return body;
    }
}
