// Stand-in for the vivo push SDK's client (com.vivo.push.PushClient).
// The vendor push service is not on this machine, so the app is never registered and has no id.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    /** The registration id; null while the app is not registered with the push service. */
    public String getRegId() {
        return null;
    }
}
