package com.lorradex.anim;

import android.view.animation.Interpolator;

/**
 * Cubic bezier easing from (0, 0) to (1, 1) with the control points (x1, y1) and (x2, y2), as in
 * CSS cubic-bezier(x1, y1, x2, y2).
 */
public class CubicBezierInterpolator implements Interpolator {
    public final float x1;
    public final float y1;
    public final float x2;
    public final float y2;

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0f) {
            return 0f;
        }
        if (input >= 1f) {
            return 1f;
        }
        return bezier(solveT(input), y1, y2);
    }

    // Finds the curve parameter whose x is the given time: Newton steps first, bisection if they
    // do not converge.
    private float solveT(float x) {
        float t = x;
        for (int i = 0; i < 8; i++) {
            float err = bezier(t, x1, x2) - x;
            if (Math.abs(err) < 1e-5f) {
                return t;
            }
            float slope = slope(t, x1, x2);
            if (Math.abs(slope) < 1e-6f) {
                break;
            }
            t -= err / slope;
        }
        float lo = 0f;
        float hi = 1f;
        t = x;
        for (int i = 0; i < 30; i++) {
            float value = bezier(t, x1, x2);
            if (Math.abs(value - x) < 1e-5f) {
                break;
            }
            if (value < x) {
                lo = t;
            } else {
                hi = t;
            }
            t = (lo + hi) / 2f;
        }
        return t;
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1f - t;
        return 3f * u * u * t * p1 + 3f * u * t * t * p2 + t * t * t;
    }

    private static float slope(float t, float p1, float p2) {
        float u = 1f - t;
        return 3f * u * u * p1 + 6f * u * t * (p2 - p1) + 3f * t * t * (1f - p2);
    }
}
