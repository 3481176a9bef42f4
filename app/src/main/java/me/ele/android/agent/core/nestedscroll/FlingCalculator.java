/*
 * Each public method rebuilds pixels per inch from display density and combines it with the shared
 * static friction, coefficient and deceleration rate; getFlingDistance exponentiates
 * getFlingDuration's result, while getFlingVelocity inverts that path through getLogDistanceRatio.
 */
package me.ele.android.agent.core.nestedscroll;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * Converts between fling velocity and fling distance using the scroll friction
 * and a deceleration curve.
 */
public class FlingCalculator {

    private static float friction = ViewConfiguration.getScrollFriction();
    private static float physicalCoeff = 324.31375f;
    private static float decelerationRate = (float) (Math.log(0.78) / Math.log(0.9));
    private static final float INFLEXION = 0.35f;

    public static double getFlingDistance(Context context, int velocity) {
        // Density times 160 gives pixels per inch, e.g. density 2.0 gives 320.
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        double duration = FlingCalculator.getFlingDuration(context, velocity);
        return friction * physicalCoeff * ppi * Math.exp((decelerationRate / (decelerationRate - 1.0)) * duration);
    }

    public static double getFlingDuration(Context context, int velocity) {
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        // Returns a log of the velocity ratio, not a time; the sign of velocity is dropped, and
        // zero velocity yields negative infinity.
        return (Math.log(INFLEXION * Math.abs(velocity) / (friction * physicalCoeff * ppi)));
    }

    public static double getFlingVelocity(Context context, double distance) {
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        double logDistanceRatio = getLogDistanceRatio(context, distance);
        // The exponent (rate - 1) / rate undoes the distance formula's rate / (rate - 1), and
        // dividing by INFLEXION reverses its multiplication in getFlingDuration.
        return (friction * physicalCoeff * ppi
                * Math.exp((decelerationRate - 1.0f) * logDistanceRatio / decelerationRate)) / INFLEXION;
    }

    private static double getLogDistanceRatio(Context context, double distance) {
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        return Math.log(Math.abs(distance) / (friction * physicalCoeff * ppi));
    }
}
