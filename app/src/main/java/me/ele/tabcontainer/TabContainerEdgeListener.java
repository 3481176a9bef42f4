package me.ele.tabcontainer;

import javax.inject.Singleton;

import me.ele.base.AppLogger;
import me.ele.o.registry.ModuleRegistration;

/**
 * The EdgeListener that TabContainerManager asks for when it initializes: the edge side keeps no
 * state of the tab container, so it logs the event under the container's module tag.
 */
@Singleton
@ModuleRegistration(type = EdgeListener.class)
public class TabContainerEdgeListener implements EdgeListener {

    private static final String TAG = "TabContainerEdgeListener";

    @Override
    public void onTabContainerInit() {
        AppLogger.logInfo("TabContainerModule", TAG, true, "onTabContainerInit");
    }
}
