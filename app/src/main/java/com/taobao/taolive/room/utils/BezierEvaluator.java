/*
 * Evaluates a quadratic Bezier path for PointF animations, bending each frame toward the control
 * point given at construction.
 */
package com.taobao.taolive.room.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BezierEvaluator implements TypeEvaluator<PointF> {
    private static transient IpChange $ipChange;
    private PointF controlPoint;
    PointF point;

    static {
        ReportUtil.addClassCallTime(-576228110);
        ReportUtil.addClassCallTime(-738482422);
    }

    /**
     * controlPoint is kept by reference, so changing that PointF later reshapes the path of any
     * animation already running.
     */
    public BezierEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }

    /**
     * Returns the same PointF on every call, so a caller must copy it to keep a frame's value; two
     * running animations sharing one instance would overwrite each other's point. Example: t =
     * 0.5, start (0, 0), control (100, 0) and end (100, 100) give x = 0.25·0 + 0.5·100 + 0.25·100
     * = 75 and y = 25.
     */
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93687")) {
            return (PointF) ipChange.ipc$dispatch("93687", new Object[]{this, Float.valueOf(t), startValue, endValue});
        }
        float oneMinusT = 1.0f - t;
        if (this.point == null) {
            this.point = new PointF();
        }
        // Quadratic Bezier curve through the control point; the result point is reused
        PointF pointF = this.point;
        pointF.x = (oneMinusT * oneMinusT * startValue.x) + ((2.0f * oneMinusT) * t * this.controlPoint.x) + (t * t * endValue.x);
        this.point.y = (oneMinusT * oneMinusT * startValue.y) + ((2.0f * oneMinusT) * t * this.controlPoint.y) + (t * t * endValue.y);
        return this.point;
    }
}
