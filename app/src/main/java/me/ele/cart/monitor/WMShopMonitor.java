/*
 * Sends the shop page's network-error tracking event, holding back events recorded before the
 * observed screen first resumes. track either sends at once or queues the map. onResume, bound to
 * the lifecycle ON_RESUME event, sets the resumed flag and flushes the queue in insertion order.
 * sendTrack builds the event arguments from the page's spm url, the launching intent's
 * from_app_outside extra and the caller's map.
 */
package me.ele.cart.monitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;

public class WMShopMonitor implements LifecycleObserver {
    private static transient IpChange $ipChange;
    private final Activity activity;
    private final List<Map<String, String>> pendingTracks = new LinkedList();
    /**
     * Set on the first resume and never cleared here, so events after a later pause are still sent
     * immediately.
     */
    private boolean resumed;

    public WMShopMonitor(Activity activity) {
        this.activity = activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27635")) {
            change.ipc$dispatch("27635", new Object[]{this});
            return;
        }
        this.resumed = true;
        for (Map<String, String> pending : this.pendingTracks) {
            sendTrack(pending);
        }
        // Clearing after the loop keeps queued events from being sent again on a later resume.
        this.pendingTracks.clear();
    }

    public void track(Map<String, String> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27626")) {
            change.ipc$dispatch("27626", new Object[]{this, map});
        } else if (this.resumed) {
            sendTrack(map);
        } else {
            this.pendingTracks.add(map);
        }
    }

    private void sendTrack(Map<String, String> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27642")) {
            change.ipc$dispatch("27642", new Object[]{this, map});
            return;
        }
        String pageSpmUrl = UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(this.activity);
        HashMap args = new HashMap();
        Activity current = this.activity;
        if (current != null) {
            Intent intent = current.getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    try {
                        // Stored as the string true or false, with a missing key giving false; any
                        // exception while reading the extras just leaves the key out.
                        args.put("from_app_outside", String.valueOf(extras.getBoolean("from_app_outside", false)));
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        args.put("spm_url", pageSpmUrl);
        // Added last, so caller entries override spm_url or from_app_outside when they use the
        // same keys.
        args.putAll(map);
        UTTrackerUtil.trackCustomEvent("wm_shop_network_error", args);
    }
}
