/*
 * Converts between a fling's starting velocity and the distance it travels on a spline
 * deceleration curve, scaled by the platform scroll friction and the screen's pixels per inch.
 * splineFlingDistance and splineFlingVelocity are exact inverses: each divides by friction ×
 * coefficient × ppi, takes the log, rescales it by the exponent and exponentiates back. Math.abs
 * drops the sign, so results are never negative.
 */
package me.ele.android.agent.core.nestedscroll;

import android.content.Context;
import android.view.ViewConfiguration;

public class FlingPhysics {

    private static final float DECELERATION_THRESHOLD = 0.35f;

    private static float scrollFriction = ViewConfiguration.getScrollFriction();

    private static float physicalCoeff = 324.31375f;

    /**
     * This exponent is above 1, so the factor in splineFlingDistance is positive and a zero
     * velocity gives a log of negative infinity and a distance of 0.
     */
    private static float decelerationExponent = (float) (Math.log(0.78) / Math.log(0.9));

    public static double splineFlingDistance(Context context, int velocity) {
        // ppi is density × 160, e.g. 480 on a density-3 screen.
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        double l = splineFlingLog(context, velocity);
        double decelMinusOne = decelerationExponent - 1.0;
        return scrollFriction * physicalCoeff * ppi * Math.exp(decelerationExponent / decelMinusOne * l);
    }

    public static double splineFlingLog(Context context, int velocity) {
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        return Math.log(DECELERATION_THRESHOLD * Math.abs(velocity) / (scrollFriction * physicalCoeff * ppi));
    }

    public static double splineFlingVelocity(Context context, double distance) {
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        double l = splineFlingLogOf(context, distance);
        return scrollFriction * physicalCoeff * ppi * Math.exp((decelerationExponent - 1) * l / decelerationExponent)
                / DECELERATION_THRESHOLD;
    }

    private static double splineFlingLogOf(Context context, double distance) {
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        return Math.log(Math.abs(distance) / (scrollFriction * physicalCoeff * ppi));
    }
}
