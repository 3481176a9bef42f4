/*
 * Builds one animator for each animation config of a single view and starts or stops them all
 * together. Each config goes through ComplianceInfoImpl.getInstance().createAnimator, and a config
 * for which it returns null is dropped, so the list can be shorter than the input.
 */
package com.lorradex.animation;

import android.view.View;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.fat.AnimationConfig;
import com.lorradex.vt.Scrollable;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 646, 57})
public class AnimatorGroup implements Scrollable {
    // Filled once by the constructor, in config order. start and stop both walk it in that same
    // order.
    public List<BaseAnimator> animators;

    public AnimatorGroup(View view, List<AnimationConfig> configs) {
        animators = new ArrayList<>();
        for (AnimationConfig config : configs) {
            BaseAnimator animator = ComplianceInfoImpl.getInstance().createAnimator(view, config);
            if (animator != null) {
                animators.add(animator);
            }
        }
    }

    public void start() {
        for (BaseAnimator animator : animators) {
            try {
                animator.start();
            } catch (Exception e) {
                // Ignored so the remaining animators still run.
            }
        }
    }

    @Override
    public void stop() {
        for (BaseAnimator animator : animators) {
            try {

                animator.stop();
            } catch (Exception e) {
                // Ignored so the remaining animators are still stopped.
            }
        }
    }
}
