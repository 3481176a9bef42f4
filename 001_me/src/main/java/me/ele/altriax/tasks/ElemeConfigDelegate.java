/*
 * Launch-task bridge for the config step. initElemeConfig forwards to the activity pause handler
 * held in BridgeRegistry and wraps that call in a trace section, while onPreInit has no body
 * beyond the dispatch check.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ActivityPauseHandler;
import me.ele.altriax.launcher.biz.bridge.callback.ElemeConfigTaskBridge;

public class ElemeConfigDelegate extends TraceHelper implements ElemeConfigTaskBridge {
    private static transient IpChange $ipChange;

    public ElemeConfigDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onPreInit() {
        IpChange $ipChange = ElemeConfigDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100764")) {
            $ipChange.ipc$dispatch("100764", new Object[]{this});
        }
    }

    @Override
    public void initElemeConfig() {
        IpChange $ipChange = ElemeConfigDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100782")) {
            $ipChange.ipc$dispatch("100782", new Object[]{this});
            return;
        }
        // BridgeRegistry.activityPauseHandler is a static slot that may be empty; when nothing is
        // registered the step does nothing and opens no trace section.
        ActivityPauseHandler propertyCallback = BridgeRegistry.activityPauseHandler;
        if (propertyCallback != null) {
            // beginTrace and endTrace bracket only the onPause call, so the section measures just
            // that callback; if onPause throws, endTrace is not reached.
            beginTrace("ElemeConfigDelegate#initElemeConfig");
            propertyCallback.onPause();
            endTrace();
        }
    }
}
