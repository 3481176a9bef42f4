/*
 * A mutable value holder for one clip: its source path, frame size, orientation, optional
 * transform matrix and timing. MediaJobCompat reads its path and its start, in and out times for
 * the joiner. equals compares every field, and it compares the transform by array contents.
 */
package com.taobao.taopai.media;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;
import java.util.Objects;

public final class MediaSegment {
    private static transient IpChange $ipChange;

    /**
     * Defaults to 0; the other fields keep Java defaults until assigned.
     */
    public int orientation = 0;

    public String path;
    public int width;
    public int height;
    public float[] transform;
    public long startTime;
    public long inPoint;
    public long outPoint;

    static {
        ReportUtil.addClassCallTime(708634944);
    }

    @Override
    public boolean equals(Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176734")) {
            return (Boolean) change.ipc$dispatch("176734", new Object[]{this, object});
        }
        // Also returns false for null, since instanceof is false for null.
        if (!(object instanceof MediaSegment)) {
            return false;
        }
        MediaSegment that = (MediaSegment) object;
        // Objects.equals and Arrays.equals treat two null values as equal, so two segments with
        // null path and null transform but the same numbers are equal.
        return Objects.equals(this.path, that.path) &&
        this.startTime == that.startTime &&
        this.inPoint == that.inPoint &&
        this.outPoint == that.outPoint &&
        this.orientation == that.orientation &&
        this.width == that.width &&
        this.height == that.height &&
        Arrays.equals(this.transform, that.transform);
    }
}
