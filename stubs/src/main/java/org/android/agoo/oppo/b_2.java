// Stand-in for the push SDK's OPPO registration (org.android.agoo.oppo.b_2, named so in the SDK's build).
// The vendor push service is not on this machine: registering records the wish and does nothing more.
package org.android.agoo.oppo;

import android.content.Context;

/** Registers the app with the OPPO push service under its app key and secret. */
public class b_2 {
    public static volatile boolean registered;

    public static void a(Context context, String appKey, String appSecret) {
        registered = context != null;
    }
}
