/*
 * Returns the registration id held by the vivo push client for the application context, with no
 * fallback.
 */
package me.ele.android.widget.brand;

import me.ele.base.BaseApplication;

public class VivoPushIdProvider implements PushIdProvider {

    public static VivoPushIdProvider instance = new VivoPushIdProvider();

    @Override
    public String getPushId() {
        return com.vivo.push.PushClient.getInstance(BaseApplication.get()).getRegId();
    }
}
