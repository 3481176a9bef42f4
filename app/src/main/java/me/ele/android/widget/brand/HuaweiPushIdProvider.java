/*
 * Returns a push id from the HMS instance-id token, or the current millisecond time as a string
 * when the token request throws.
 */
package me.ele.android.widget.brand;

import com.huawei.hms.common.ApiException;

import me.ele.base.BaseApplication;

public class HuaweiPushIdProvider implements PushIdProvider {
    public static PushIdProvider instance = new HuaweiPushIdProvider();

    @Override
    public String getPushId() {
        String registrationID;
        try {
            registrationID = com.huawei.hms.aaid.HmsInstanceId.getInstance(BaseApplication.get()).getToken("YOUR_HMS_APP_ID", "HCM");
        } catch (ApiException e) {
            // Without a token the current time is used as the id
            registrationID = String.valueOf(System.currentTimeMillis());
        }
        // Only an ApiException triggers the fallback; any other exception from getToken reaches
        // the caller.
        return registrationID;
    }
}
