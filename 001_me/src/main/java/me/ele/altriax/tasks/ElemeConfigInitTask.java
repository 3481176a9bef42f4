/*
 * Runs the app's config initialization through the delegate registered in LauncherBridges, wrapped
 * in a trace span, and skips it when no delegate is set; postInitElemeConfig does nothing.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.ElemeConfigDelegate;
import me.ele.altriax.launcher.biz.bridge.callback.ElemeConfigInitDelegate;

public class ElemeConfigInitTask extends AggregationTracer implements ElemeConfigInitDelegate {

    public ElemeConfigInitTask(@NonNull ApplicationContext app) {
        super(app);
    }

    @Override
    public void initElemeConfig() {
        // Read once into a local so the null check and the call use the same delegate.
        ElemeConfigDelegate elemeConfig = LauncherBridges.elemeConfigDelegate;
        if (elemeConfig != null) {
            beginTrace("ElemeConfigDelegate#initElemeConfig");
            elemeConfig.initElemeConfig();
            endTrace();
        }
    }

    @Override
    public void postInitElemeConfig() {
    }
}
