/*
 * Runs home fragment detection on tab events from the sticky bus, subscribing only when the APM
 * config enables detection.
 */
package me.ele.ewatcher;

import me.ele.base.StickyBus;
import me.ele.ewatcher.core.ApmContext;
import me.ele.ewatcher.trigger.DetectTrigger;
import me.ele.tabcontainer.position.TabPosition;

public class TabEventListener {

    private static final String TAG = "a";

    public void registerEventBus() {
        if (ApmContext.getConfigProvider().isDetectEnabled()) {
            StickyBus.getDefault().register(this);
        }
    }

    public void onEvent(TabPosition tabPosition) {
        // Each tab event triggers detection, and the tab position is not read.
        DetectTrigger.getInstance().detectHomeFragment();
    }

}
