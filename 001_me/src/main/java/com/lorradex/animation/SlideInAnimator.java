/*
 * Slides the view in from the right by its layout width while fading it from transparent to
 * opaque. Both animators share the same duration and options.
 */
package com.lorradex.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.fat.AnimationConfig;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 646, 67})
public class SlideInAnimator extends BaseAnimator {
    public SlideInAnimator(View view, AnimationConfig config) {
        super(view, config);
    }

    @Override
    public List<ObjectAnimator> createAnimators() {
        // Reads the width from the layout params, not the measured size. A width of 300 px places
        // the view at translationX 300 before the animation starts, then moves it to 0.
        int width = view.getLayoutParams().width;
        view.setTranslationX(width);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationX", width, 0)
                .setDuration((int) (config.getDuration() * 1000));
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1)
                .setDuration((int) (config.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(applyOptions(animator1));
        animators.add(applyOptions(animator2));
        return animators;
    }
}
