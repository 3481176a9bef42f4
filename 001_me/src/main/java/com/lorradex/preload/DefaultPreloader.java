/*
 * Passes each preload request to the shared preload manager, then tells the preload trigger that a
 * preload was requested.
 */
package com.lorradex.preload;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.ipc.AdItem;
import com.lorradex.ipc.AdListener;
import com.lorradex.trigger.PreloadTrigger;

@com.lorradex.meta.VersionInfo(version = {0, 1, 1683, 39})
public class DefaultPreloader implements AdListener {
    private static transient IpChange $ipChange;

    @Override
    public void preload(Context context, AdItem ad, IContextCallback callback) {
        IpChange change = $ipChange;
        // If the runtime supports this key, the dispatcher handles the call and the body is
        // skipped.
        if (AndroidInstantRuntime.support(change, "205564")) {
            change.ipc$dispatch("205564", new Object[]{this, context, ad, callback});
            return;
        }
        PreloadManager.preload(context, ad, callback);
        // Runs even when the manager stored nothing, for example for a null ad.
        PreloadTrigger.onPreloaded();
    }
}
