/*
 * Sweeps a "shineValue" property on the view from 0 to 1, or from 1 to 0 when the view's context
 * is right-to-left. The config's shine tag value is stored on the view before the animator is
 * built.
 */
package com.lorradex.animation;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.View;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.drawable.LayoutDirectionUtils;
import com.lorradex.fat.AnimationConfig;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 646, 29})
public class ShineAnimator extends BaseAnimator {
    public ShineAnimator(View view, AnimationConfig config) {
        super(view, config);
    }

    @SuppressLint("ObjectAnimatorBinding")
    @Override
    public List<ObjectAnimator> createAnimators() {
        view.setTag(2097610711, config.getShineTagValue());

        int startLocation = 0;
        int endLocation = 1;
        // Run the shine the other way for right-to-left layouts.
        if (view != null && LayoutDirectionUtils.isRtl(view.getContext())) {
            startLocation = 1;
            endLocation = 0;
        }

        // The int locations are widened to float, so the property receives values between 0 and 1
        // across each cycle. Repeats, delay and easing come from applyOptions.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "shineValue", startLocation, endLocation)
                .setDuration((int) (config.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(applyOptions(animator));
        return animators;
    }
}
