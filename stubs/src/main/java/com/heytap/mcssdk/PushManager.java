// Stand-in for the OPPO push SDK's manager (com.heytap.mcssdk.PushManager).
// The vendor push service is not on this machine, so the app is never registered and has no id.
package com.heytap.mcssdk;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The registration id; null while the app is not registered with the push service. */
    public String getRegisterID() {
        return null;
    }
}
