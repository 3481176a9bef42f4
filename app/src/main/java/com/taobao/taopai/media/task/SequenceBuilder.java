/*
 * Collects MediaSegments laid end to end on one timeline and wraps a caller-set action in a
 * Single. Each append that takes a duration places the new segment at the running total,
 * totalDurationUs, and then advances it, so consecutive segments get back-to-back inPoint and
 * outPoint values. append(MediaSegment...) adds segments as they are and leaves the total
 * unchanged, and clear resets both. toSingle runs the action when subscribed;
 * MediaTasks.newJoinTask's action reads getSegments at that point.
 */
package com.taobao.taopai.media.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.media.MediaSegment;
import com.taobao.tixel.android.media.MediaMetadataSupport;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class SequenceBuilder {
    private static transient IpChange $ipChange;
    private final ArrayList<MediaSegment> segments = new ArrayList<>();
    /**
     * End of the timeline in microseconds, which becomes the inPoint of the next timed segment.
     */
    private long totalDurationUs;
    private Callable<String> action;

    static {
        ReportUtil.addClassCallTime(-709641887);
    }

    public SequenceBuilder setAction(Callable<String> action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176714")) {
            return (SequenceBuilder) change.ipc$dispatch("176714", new Object[]{this, action});
        }
        this.action = action;
        return this;
    }

    public Single<String> toSingle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176719")) {
            return (Single) change.ipc$dispatch("176719", new Object[]{this});
        }
        // setAction must be called first, because Single.fromCallable throws NullPointerException
        // for a null callable.
        return Single.fromCallable(action);
    }

    public MediaSegment[] getSegments() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176704")) {
            return (MediaSegment[]) change.ipc$dispatch("176704", new Object[]{this});
        }
        // Returns a new array, so later appends do not change an array already handed out.
        return this.segments.toArray(new MediaSegment[0]);
    }

    public SequenceBuilder append(String... paths) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176608")) {
            return (SequenceBuilder) change.ipc$dispatch("176608", new Object[]{this, paths});
        }
        for (String path : paths) {
            // The duration is read in milliseconds and converted, so 2500 ms becomes 2,500,000 µs.
            // If reading throws, the paths before this one stay added.
            long durationMills = MediaMetadataSupport.getDurationMillis(path);
            this.append(path, TimeUnit.MILLISECONDS.toMicros(durationMills));
        }
        return this;
    }

    public SequenceBuilder append(MediaSegment... segments) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176620")) {
            return (SequenceBuilder) change.ipc$dispatch("176620", new Object[]{this, segments});
        }
        // Added as given; totalDurationUs is not advanced, so a later timed append still starts at
        // the old total.
        for (MediaSegment segment : segments) {
            this.segments.add(segment);
        }
        return this;
    }

    /**
     * Starting from an empty builder, 3,000,000 µs gives in 0 and out 3,000,000; a following
     * 2,000,000 µs gives in 3,000,000 and out 5,000,000. startTime is always 0.
     */
    public void append(String path, long durationUs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176662")) {
            change.ipc$dispatch("176662", new Object[]{this, path, durationUs});
            return;
        }
        MediaSegment segment = new MediaSegment();
        segment.path = path;
        segment.startTime = 0;
        segment.inPoint = totalDurationUs;
        totalDurationUs += durationUs;
        segment.outPoint = totalDurationUs;
        this.segments.add(segment);
    }

    /**
     * Same timeline placement as the two-argument form, but startTime is recorded as given.
     */
    public void append(String path, long startTime, long durationUs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176670")) {
            change.ipc$dispatch("176670", new Object[]{this, path, startTime, durationUs});
            return;
        }
        MediaSegment segment = new MediaSegment();
        segment.path = path;
        segment.startTime = startTime;
        segment.inPoint = totalDurationUs;
        totalDurationUs += durationUs;
        segment.outPoint = totalDurationUs;
        this.segments.add(segment);
    }

    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176689")) {
            change.ipc$dispatch("176689", new Object[]{this});
            return;
        }
        this.segments.clear();
        totalDurationUs = 0;
    }
}
