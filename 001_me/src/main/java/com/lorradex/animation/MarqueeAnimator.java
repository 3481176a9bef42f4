/*
 * Drives a "marqueeValue" float property on the view from 0 to 1 over the configured duration,
 * with repeats and easing from applyOptions.
 */
package com.lorradex.animation;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.View;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.fat.AnimationConfig;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 646, 218})
public class MarqueeAnimator extends BaseAnimator {
    public MarqueeAnimator(View view, AnimationConfig config) {
        super(view, config);
    }

    @SuppressLint("ObjectAnimatorBinding")
    @Override
    public List<ObjectAnimator> createAnimators() {
        // Stores the config's marquee tag value on the view under a fixed key before the animator
        // is created. That animator sets the property through a reflected setter on the view.
        view.setTag(2097610709, config.getMarqueeTagValue());

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "marqueeValue", 0, 1)
                .setDuration((int) (config.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(applyOptions(animator));
        return animators;
    }
}
