// Stand-in for the push SDK's Huawei registration (org.android.agoo.huawei.a_2, named so in the SDK's build).
// The vendor push service is not on this machine: registering records the wish and does nothing more.
package org.android.agoo.huawei;

import android.app.Application;

/** Registers the app with the Huawei push service. */
public class a_2 {
    public static volatile boolean registered;

    public static void a(Application application) {
        registered = application != null;
    }
}
