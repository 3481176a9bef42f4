/*
 * Implements AssetResolver with an empty resolveAssets, so a call through this class has no
 * effect; only the TraceHelper constructor runs.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.AssetResolver;

public class PrefetchDelegate extends TraceHelper implements AssetResolver {

    public PrefetchDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void resolveAssets() {
    }

}
