/*
 * Keeps a registry of app lifecycle callbacks and forwards hide and exit events for an App to each
 * of them in registration order.
 */
package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.App;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RVToolsAppLifeCycleManagerImpl implements RVToolsAppLifeCycleManager {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Wrapped with Collections.synchronizedList so that concurrent add and remove calls are
     * serialized.
     */
    private List<RVToolsAppLifeCycleCallback> mCallbacks;

    public RVToolsAppLifeCycleManagerImpl() {
        this.mCallbacks = Collections.synchronizedList(new ArrayList<RVToolsAppLifeCycleCallback>());
    }

    @Override // com.alibaba.ariver.tools.core.RVToolsAppLifeCycleManager
    public void registerAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback) {
        // Null callbacks are ignored; the same callback registered twice is stored twice and is
        // then notified twice per event.
        if (AndroidInstantRuntime.support($ipChange, "240639")) {
            $ipChange.ipc$dispatch("240639", new Object[]{this, callback});
        } else if (callback != null) {
            mCallbacks.add(callback);
        }
    }

    @Override // com.alibaba.ariver.tools.core.RVToolsAppLifeCycleManager
    public void unregisterAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "240662")) {
            $ipChange.ipc$dispatch("240662", new Object[]{this, callback});
        } else if (callback != null) {
            // List.remove drops only the first matching entry, so a callback registered twice
            // stays registered once.
            mCallbacks.remove(callback);
        }
    }

    public void runListenersOnAppHide(App app) {
        if (AndroidInstantRuntime.support($ipChange, "240657")) {
            $ipChange.ipc$dispatch("240657", new Object[]{this, app});
            return;
        }
        // Each callback receives the same App argument, one after another on the calling thread.
        for (RVToolsAppLifeCycleCallback callback : this.mCallbacks) {
            if (callback != null) {
                callback.onAppHide(app);
            }
        }
    }

    public void runListenersOnAppExit(App app) {
        if (AndroidInstantRuntime.support($ipChange, "240649")) {
            $ipChange.ipc$dispatch("240649", new Object[]{this, app});
            return;
        }
        // Exit events follow the same order and null check as hide events.
        for (RVToolsAppLifeCycleCallback callback : this.mCallbacks) {
            if (callback != null) {
                callback.onAppExit(app);
            }
        }
    }
}
