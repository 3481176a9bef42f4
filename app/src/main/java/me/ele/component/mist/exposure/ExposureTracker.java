/*
 * Holds exposures back until the tracker is marked ready, then reports each one. exposeView either
 * commits at once or appends the data and view to a pending list; setReady(true) replays that list
 * through flushPending. Each commit parses the raw data into an ExposureParser.ExposureInfo and
 * passes its args to EventTracker2 as view extras and to UTTrackerUtil as an exposure event, with
 * spm c and d read from the same info. Null data, or data the parser turns into null, is logged as
 * an error and dropped.
 */
package me.ele.component.mist.exposure;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.log.LogUtil2;
import me.ele.component.mist.ExposureParser;

public class ExposureTracker {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final String logTag = "ExposureP";
    /**
     * False until setReady(true) is called; while false, exposeView only queues.
     */
    private boolean ready;

    /**
     * Created on the first exposure that arrives while the tracker is not ready, so it may still
     * be null when flushPending runs.
     */
    private List<PendingExposure> pending;

    public void setReady(boolean ready) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56763")) {
            ipChange.ipc$dispatch("56763", new Object[] { this, Boolean.valueOf(ready) });
            return;
        }
        this.ready = ready;
        // Only a true value flushes; setting false just makes later exposures queue again.
        if (ready) {
            flushPending();
        }
    }

    public void exposeView(Object data, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56748")) {
            ipChange.ipc$dispatch("56748", new Object[] { this, data, view });
            return;
        }
        if (ready) {
            commitExposure(data, view);
        } else {
            // Lazy creation means a tracker that becomes ready before any exposure never allocates
            // the list.
            if (pending == null) {
                pending = new ArrayList<>();
            }
            pending.add(new PendingExposure(data, view));
        }
    }

    public void flushPending() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56710")) {
            ipChange.ipc$dispatch("56710", new Object[] { this });
            return;
        }
        if (this.pending != null) {
            // Entries are committed in the order exposeView queued them, each with the view
            // captured at that time.
            for (PendingExposure exposure : pending) {
                commitExposure(exposure.data, exposure.view);
            }
        }
    }

    private void commitExposure(Object data, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56725")) {
            ipChange.ipc$dispatch("56725", new Object[] { this, data, view });
            return;
        }
        // Null data is logged and never reaches the parser, so nothing is tracked for it.
        if (data == null) {
            LogUtil2.error(logTag, "empty exposure");
            return;
        }
        LogUtil2.info(logTag, "commitExposure: " + data.toString());
        // A null result from the parser is handled in trackExposure, which logs it instead of
        // tracking.
        trackExposure(ExposureParser.parse(data, ExposureParser.ExposureInfo.class), view);
    }

    private void trackExposure(final ExposureParser.ExposureInfo info, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56732")) {
            ipChange.ipc$dispatch("56732", new Object[] { this, info, view });
            return;
        }
        if (info == null) {
            LogUtil2.error(logTag, "error data structure");
            return;
        }
        // The same args go to both trackers: view extras under the ubt id, and the exposure
        // event.
        Map<String, String> trackerArgs = info.getArgs();
        // A new HashMap with Object values is built so trackViewExtras gets an empty map when the
        // info has no args; trackExpo below receives the original map, which may be null.
        EventTracker2.trackViewExtras(view, info.getUbtId(), trackerArgs == null ? new HashMap<String, Object>() : new HashMap<String, Object>(trackerArgs));
        UTTrackerUtil.trackExpo(info.getEventName(), trackerArgs, new UTTrackerUtil.SpmSource() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public String getSpmc() {
                // Reads from info on each call rather than copying the value, so the tracker sees
                // whatever info holds when it asks.
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "56673")) {
                    return (String) ipChange.ipc$dispatch("56673", new Object[] { this });
                }
                return info.getSpmc();
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "56677")) {
                    return (String) ipChange.ipc$dispatch("56677", new Object[] { this });
                }
                return info.getSpmd();
            }
        });
    }
}
