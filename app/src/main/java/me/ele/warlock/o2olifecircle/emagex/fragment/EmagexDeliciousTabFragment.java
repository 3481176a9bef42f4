/*
 * Fragment on top of EMagexFragment that stores one ITabLifecycleCallback. setTabCallback replaces
 * it and getCallback returns it, so it is null until a callback has been set. Page tracking is
 * reported as off unless $ipChange handles the call.
 */
package me.ele.warlock.o2olifecircle.emagex.fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.emagex.container.EMagexFragment;
import me.ele.warlock.o2olifecircle.emagex.inters.IEmagexDeliciousTab;
import me.ele.warlock.o2olifecircle.emagex.inters.ITabLifecycleCallback;

public class EmagexDeliciousTabFragment extends EMagexFragment implements IEmagexDeliciousTab {
    private static transient IpChange $ipChange;
    /**
     * Holds a single callback; a second setTabCallback call replaces the first.
     */
    private ITabLifecycleCallback mCallback;

    static {
        ReportUtil.addClassCallTime(-300898231);
        ReportUtil.addClassCallTime(-1560537711);
    }

    @Override // me.ele.warlock.o2olifecircle.emagex.inters.IEmagexDeliciousTab
    public ITabLifecycleCallback getCallback() {
        if (AndroidInstantRuntime.support($ipChange, "39234")) {
            return (ITabLifecycleCallback) $ipChange.ipc$dispatch("39234", new Object[]{this});
        }
        return this.mCallback;
    }

    public void setTabCallback(ITabLifecycleCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "39253")) {
            $ipChange.ipc$dispatch("39253", new Object[]{this, callback});
            return;
        }
        this.mCallback = callback;
    }

    @Override
    public boolean isPageTrackEnable() {
        // The check is inverted compared with the other methods: without a dispatch handler the
        // answer is always false, and only $ipChange can return anything else.
        if (!AndroidInstantRuntime.support($ipChange, "39244")) {
            return false;
        }
        return ((Boolean) $ipChange.ipc$dispatch("39244", new Object[]{this})).booleanValue();
    }
}
