/*
 * Fades a popup view in and out by animating its alpha between fully transparent and fully opaque,
 * while the base class adds duration, easing, listeners and start.
 */
package com.taobao.android.abilitykit.ability.pop.animation.impl;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AKPopFadeInOutAnimation extends AbsAKPopAnimation<ObjectAnimator, ObjectAnimator> {
    static {
        ReportUtil.addClassCallTime(-289978323);
    }

    @Override
    @NonNull
    protected ObjectAnimator createInAnimator(@NonNull View targetView) {
        // Fixed alpha values do not depend on the view's size, unlike the slide variants.
        return ObjectAnimator.ofFloat(targetView, "alpha", new float[]{0, 1});
    }

    @Override
    @NonNull
    protected ObjectAnimator createOutAnimator(@NonNull View targetView) {
        return ObjectAnimator.ofFloat(targetView, "alpha", new float[]{1, 0});
    }

    @Override
    public String animationKey() {
        return "fadeInOut";
    }
}
