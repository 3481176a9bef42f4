// Stand-in for the push SDK's vivo registration (org.android.agoo.vivo.b_2, named so in the SDK's build).
// The vendor push service is not on this machine: registering records the wish and does nothing more.
package org.android.agoo.vivo;

import android.content.Context;

/** Registers the app with the vivo push service. */
public class b_2 {
    public static volatile boolean registered;

    public static void a(Context context) {
        registered = context != null;
    }
}
