// Stand-in for the Fabric kit loader (io.fabric.sdk.android), which Maven Central does not serve.
package io.fabric.sdk.android;

import android.content.Context;

/** A tool that Fabric starts with the app. */
public abstract class Kit {
    protected abstract void onStart(Context context);
}
