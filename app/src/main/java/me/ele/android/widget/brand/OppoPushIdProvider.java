/*
 * Returns the HeyTap push SDK's registration id through a static singleton PushIdProvider.
 */
package me.ele.android.widget.brand;

import com.heytap.mcssdk.PushManager;

public class OppoPushIdProvider implements PushIdProvider {
    public static final PushIdProvider instance = new OppoPushIdProvider();

    @Override
    public String getPushId() {
        return PushManager.getInstance().getRegisterID();
    }
}
