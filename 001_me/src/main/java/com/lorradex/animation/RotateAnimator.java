/*
 * Spins the view one full turn, rotation 0 to 360 degrees, in each cycle. For example, a duration
 * of 2.5 seconds gives 2500 ms per turn, and with infinite iterations and linear timing it turns
 * at a steady rate.
 */
package com.lorradex.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.fat.AnimationConfig;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 646, 257})
public class RotateAnimator extends BaseAnimator {
    public RotateAnimator(View view, AnimationConfig config) {
        super(view, config);
    }

    @Override
    public List<ObjectAnimator> createAnimators() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0, 360)
                .setDuration((int) (config.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(applyOptions(animator));
        return animators;
    }
}
