package com.taobao.android.searchbaseframe.business.recommend.list.ui;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.ViewConfiguration;

/**
 * Converts between the speed of a fling and the distance it covers, with the deceleration curve
 * that RecyclerView's scroller follows.
 */
public class FlingHelper {
    private static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));
    private static final float INFLEXION = 0.35f;

    private final float mFlingFriction = ViewConfiguration.getScrollFriction();
    private final float mPhysicalCoeff;

    public FlingHelper(Context context) {
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        mPhysicalCoeff = SensorManager.GRAVITY_EARTH * 39.37f * ppi * 0.84f;
    }

    private double getSplineDeceleration(int velocity) {
        return Math.log(INFLEXION * Math.abs(velocity) / (mFlingFriction * mPhysicalCoeff));
    }

    /** How far a fling at the velocity goes, in pixels. */
    public double getSplineFlingDistance(int velocity) {
        double l = getSplineDeceleration(velocity);
        double decelMinusOne = DECELERATION_RATE - 1.0;
        return mFlingFriction * mPhysicalCoeff * Math.exp(DECELERATION_RATE / decelMinusOne * l);
    }

    /** The velocity of a fling that goes the distance, in pixels per second. */
    public int getVelocityByDistance(double distance) {
        if (distance <= 0) {
            return 0;
        }
        double l = Math.log(distance / (mFlingFriction * mPhysicalCoeff)) * (DECELERATION_RATE - 1.0) / DECELERATION_RATE;
        return (int) Math.abs(Math.exp(l) * mFlingFriction * mPhysicalCoeff / INFLEXION);
    }
}
