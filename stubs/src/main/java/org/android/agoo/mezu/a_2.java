// Stand-in for the push SDK's mezu registration (org.android.agoo.mezu.a_2, named so in the SDK's build).
// The vendor push service is not on this machine: registering records the wish and does nothing more.
package org.android.agoo.mezu;

import android.content.Context;

/** Registers the app with the vendor push service under its app id and key. */
public class a_2 {
    public static volatile boolean registered;

    public static void a(Context context, String appId, String appKey) {
        registered = context != null;
    }
}
