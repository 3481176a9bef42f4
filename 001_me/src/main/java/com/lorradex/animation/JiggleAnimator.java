/*
 * Shakes the view sideways. translationX moves through five keyframes, 0, +20 dp, 0, -20 dp and 0,
 * in each cycle, with dp converted to pixels through the application context. The duration is the
 * config's seconds times 1000, truncated to whole milliseconds, and applyOptions adds the delay,
 * repeats and easing.
 */
package com.lorradex.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.erj.AppContextUtils;
import com.lorradex.drawable.DensityUtils;
import com.lorradex.fat.AnimationConfig;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 646, 262})
public class JiggleAnimator extends BaseAnimator {
    public JiggleAnimator(View view, AnimationConfig config) {
        super(view, config);
    }

    @Override
    public List<ObjectAnimator> createAnimators() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, DensityUtils.dp2px(AppContextUtils.getContext(), 20), 0,
                -DensityUtils.dp2px(AppContextUtils.getContext(), 20), 0).setDuration((int) (config.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(applyOptions(animator));
        return animators;
    }
}
