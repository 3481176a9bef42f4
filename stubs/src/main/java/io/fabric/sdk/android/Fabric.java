// Stand-in for the Fabric kit loader (io.fabric.sdk.android), which Maven Central does not serve.
package io.fabric.sdk.android;

import android.content.Context;

/** Starts the kits the app hands it, in order. */
public class Fabric {
    public static void with(Context context, Kit... kits) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        for (Kit kit : kits) {
            if (kit != null) kit.onStart(app);
        }
    }
}
