/*
 * Rocks the view by rotating it 0, angle, 0, angle, 0 degrees within one cycle, so it tilts the
 * same way twice, and a negative angle tilts it the other way. Timing and repeats follow the
 * config through applyOptions.
 */
package com.lorradex.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.fat.AnimationConfig;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 646, 101})
public class WobbleAnimator extends BaseAnimator {
    public WobbleAnimator(View view, AnimationConfig config) {
        super(view, config);

    }

    @Override
    public List<ObjectAnimator> createAnimators() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0, config.getAngle(), 0, config.getAngle(), 0)
                .setDuration((int) (config.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(applyOptions(animator));
        return animators;
    }
}
