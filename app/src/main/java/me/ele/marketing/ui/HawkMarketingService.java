/*
 * Keeps one discovery popup, a DiscoveryTab, in Hawk persistent storage under one fixed key, and
 * tells one listener when it changes. setCurrentPopup writes the value and then notifies the
 * listener. getCurrentPopup reads the value back and drops entries that fail isValid, so callers
 * get either a valid popup or null. setListener replaces any earlier listener rather than adding
 * to a list.
 */
package me.ele.marketing.ui;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Singleton;

import me.ele.j.reflect.ImplementsModule;
import me.ele.service.share.PopupManager;
import me.ele.service.share2.DiscoveryTab;

@Singleton
@ImplementsModule(implementation = PopupManager.class)
public class HawkMarketingService implements PopupManager {
    private static transient IpChange $ipChange;
    /**
     * Holds at most one listener: a later setListener call overwrites it, and passing null stops
     * notification.
     */
    private PopupManager.Listener listener;

    static {
        ReportUtil.addClassCallTime(1916056592);
        ReportUtil.addClassCallTime(-712008521);
    }

    @Override // me.ele.service.share.PopupManager
    public void setCurrentPopup(@Nullable DiscoveryTab popup) {
        IpChange ipChange = $ipChange;
        // If a replacement is registered for this method, the call and its arguments go to it and
        // the body below is skipped; every method here starts with the same check.
        boolean supported = AndroidInstantRuntime.support(ipChange, "24424");
        if (supported) {
            ipChange.ipc$dispatch("24424", new Object[]{this, popup});
            return;
        }
        // The write comes before the callback, so a listener that calls getCurrentPopup already
        // sees the new value.
        Hawk.put("discovery_new_retail", popup);
        PopupManager.Listener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onPopupChanged(popup);
        }
    }

    @Override // me.ele.service.share.PopupManager
    @Nullable
    public DiscoveryTab getCurrentPopup() {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "24414");
        if (supported) {
            return (DiscoveryTab) ipChange.ipc$dispatch("24414", new Object[]{this});
        }
        DiscoveryTab popup = (DiscoveryTab) Hawk.get("discovery_new_retail");
        // A stored popup that is no longer valid is reported as absent, but it is not removed from
        // storage.
        if (popup == null || !popup.isValid()) {
            return null;
        }
        return popup;
    }

    @Override // me.ele.service.share.PopupManager
    public void setListener(PopupManager.Listener listener) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "24417");
        if (supported) {
            ipChange.ipc$dispatch("24417", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }
}
