/*
 * Slides a popup view down from above and back up by animating translationY across the view's
 * height, while the base class handles timing, easing, listeners and start.
 */
package com.taobao.android.abilitykit.ability.pop.animation.impl;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AKPopTopInOutAnimation extends AbsAKPopAnimation<ObjectAnimator, ObjectAnimator> {

    static {
        ReportUtil.addClassCallTime(-1485251942);
    }

    @Override
    @NonNull
    protected ObjectAnimator createInAnimator(@NonNull View targetView) {
        // A negative height starts the view above its place, so a 600px tall view moves from -600
        // to 0.
        return ObjectAnimator.ofFloat(targetView, "translationY", new float[]{-targetView.getHeight(), 0});
    }

    @Override
    @NonNull
    protected ObjectAnimator createOutAnimator(@NonNull View targetView) {
        return ObjectAnimator.ofFloat(targetView, "translationY", new float[]{0, -targetView.getHeight()});
    }

    @Override
    public String animationKey() {
        return "topInOut";
    }
}
