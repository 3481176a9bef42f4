/*
 * Traces a six-point outline into a closed Android Path. Callers set three head points and three
 * tail points through the setters, in any order, and then call fillPath. fillPath calls
 * checkPoints, which throws IllegalArgumentException if any point is still unset. Each method
 * first asks AndroidInstantRuntime whether the $ipChange hook supports its key; if so, the call
 * and its arguments go to that hook's dispatch and the body is skipped.
 */
package com.taobao.android.weex_uikit.widget.border;

import android.graphics.Path;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.util.Coordinate;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BorderClip {
    private static transient IpChange $ipChange;
    /**
     * Each point stays null until its setter runs. A setter replaces the stored point with a new
     * Coordinate, so calling it twice keeps only the last value.
     */
    private Coordinate headStart;
    private Coordinate headJoin;
    private Coordinate headEnd;
    private Coordinate tailStart;
    private Coordinate tailJoin;
    private Coordinate tailEnd;

    static {
        ReportUtil.addClassCallTime(-818144660);
    }

    void headStart(float x, float y) {
        IpChange change = $ipChange;
        // When this key is supported, the field is not updated here; the dispatch receives this, x
        // and y instead.
        if (AndroidInstantRuntime.support(change, "99245")) {
            change.ipc$dispatch("99245", new Object[]{this, x, y});
            return;
        }
        headStart = new Coordinate(x, y);
    }

    void headJoin(float x, float y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "99231")) {
            change.ipc$dispatch("99231", new Object[]{this, x, y});
            return;
        }
        headJoin = new Coordinate(x, y);
    }

    void headEnd(float x, float y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "99222")) {
            change.ipc$dispatch("99222", new Object[]{this, x, y});
            return;
        }
        headEnd = new Coordinate(x, y);
    }

    void tailStart(float x, float y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "99296")) {
            change.ipc$dispatch("99296", new Object[]{this, x, y});
            return;
        }
        tailStart = new Coordinate(x, y);
    }

    void tailJoin(float x, float y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "99279")) {
            change.ipc$dispatch("99279", new Object[]{this, x, y});
            return;
        }
        tailJoin = new Coordinate(x, y);
    }

    void tailEnd(float x, float y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "99270")) {
            change.ipc$dispatch("99270", new Object[]{this, x, y});
            return;
        }
        tailEnd = new Coordinate(x, y);
    }

    /**
     * The caller owns path and its previous contents are discarded.
     */
    void fillPath(@NonNull final Path path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "99213")) {
            change.ipc$dispatch("99213", new Object[]{this, path});
            return;
        }
        // Validation runs before reset, so a missing point throws while path is still unchanged.
        checkPoints();
        path.reset();
        path.moveTo(headStart.getX(), headStart.getY());
        path.lineTo(headJoin.getX(), headJoin.getY());
        path.lineTo(headEnd.getX(), headEnd.getY());
        // The tail points are visited in reverse order, so the outline runs out along the head
        // points and back along the tail points.
        path.lineTo(tailEnd.getX(), tailEnd.getY());
        path.lineTo(tailJoin.getX(), tailJoin.getY());
        path.lineTo(tailStart.getX(), tailStart.getY());
        // close adds the last edge, from tailStart back to headStart.
        path.close();
    }

    private void checkPoints() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "99197")) {
            change.ipc$dispatch("99197", new Object[]{this});
            return;
        }
        if (headStart == null
                || headJoin == null
                || headEnd == null
                || tailStart == null
                || tailJoin == null
                || tailEnd == null) {
            throw new IllegalArgumentException("BorderClip coordinates are not enough");
        }
    }
}
