/*
 * Queues view exposures until the tracker is marked ready, then commits them directly. Each commit
 * turns the raw data into a user-track record and reports it to two trackers: an event tracker
 * keyed by the view and expose id, and a UT exposure with spm values. Exposures tracked before
 * setReady(true) are held in a lazily created list and replayed in the order they were tracked.
 */
package me.ele.component.mist.exposure2;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.event.EventHub;
import me.ele.component.mist.MistActionEntry;

public class ExposureTracker {

    private static final String logTag = "ExposureP";
    /**
     * Starts false, so every track call is queued until setReady(true).
     */
    private boolean ready;
    private List<PendingExposure> pending;

    /**
     * Turning readiness on replays the queue at once; setting it false only makes later calls
     * queue again.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
        if (ready) {
            flushPending();
        }
    }

    public void track(Object data, View view) {
        if (ready) {
            commit(data, view);
        } else {
            if (pending == null) {
                pending = new ArrayList<>();
            }
            pending.add(new PendingExposure(data, view));
        }
    }

    /**
     * Commits queued entries in the order they were tracked, and does nothing when no exposure was
     * ever queued.
     */
    public void flushPending() {
        if (pending != null) {
            for (PendingExposure p : pending) {
                commit(p.data, p.view);
            }
        }
    }

    /**
     * Null data is logged as an error and dropped before any conversion.
     */
    private void commit(Object data, View view) {
        if (data == null) {
            EventHub.getInstance().getListener().error(logTag, "empty exposure");
            return;
        }
        EventHub.getInstance().getListener().info(logTag, "commitExposure: " + data.toString());
        MistActionEntry.UserTrackInfo info = MistActionEntry.convert(data, MistActionEntry.UserTrackInfo.class);
        commitData(info, view);
    }

    /**
     * When conversion yields no record, the error is logged and neither tracker is called.
     */
    private void commitData(MistActionEntry.UserTrackInfo info, View view) {
        if (info == null) {
            EventHub.getInstance().getListener().error(logTag, "error data structure");
            return;
        }

        Map bizParams = info.getBizParams();
        EventTracker2.trackViewEvent2(view, info.getExposeIdNumber(), bizParams);
        // The spm provider reads spm C and D from the same record, and both trackers receive the
        // same biz params map.
        UTTrackerUtil.trackExpo(info.getExposureName(), bizParams, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return info.getSpmC();
            }

            @Override
            public String getSpmd() {
                return info.getSpmD();
            }
        });
    }
}
