/*
 * Shared cubic Bezier easing curves, built once in the static block. Each PathInterpolator takes
 * the two control points (x1, y1, x2, y2) of a curve running from (0,0) to (1,1).
 */
package me.ele.lightinteraction.interpolator;

import android.animation.TimeInterpolator;
import android.view.animation.PathInterpolator;

public class MotionInterpolators {
    /** 0.15 0.0 → 0.1 1.0 */
    public static final TimeInterpolator STANDARD_CURVE;
    /** 0.33 0.0 → 0.67 1.0 */
    public static final TimeInterpolator EMPHASIZED_IN_OUT_CURVE;
    /** 0.85 0.0 → 0.9 1.0 */
    public static final TimeInterpolator SHARP_CURVE;

    static {
        STANDARD_CURVE = new PathInterpolator(0.15f, 0.0f, 0.1f, 1.0f);
        EMPHASIZED_IN_OUT_CURVE = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        SHARP_CURVE = new PathInterpolator(0.85f, 0.0f, 0.9f, 1.0f);
    }
}
