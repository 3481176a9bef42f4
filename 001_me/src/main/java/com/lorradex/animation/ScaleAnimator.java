/*
 * Scales the view on both axes from 1 to the configured factors, or from the factors back to 1 for
 * reverse directions, using two animators that share the same options. Because scaling can grow
 * the view past its bounds, the constructor turns off child and padding clipping on the parent and
 * on up to two further ancestors that are DynamicBaseWidget.
 */
package com.lorradex.animation;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.fat.AnimationConfig;
import com.lorradex.vt.DynamicBaseWidget;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 646, 233})
public class ScaleAnimator extends BaseAnimator {
    public ScaleAnimator(View view, AnimationConfig config) {
        super(view, config);
        // Let the scaled view draw outside the bounds of its parent and widget ancestors.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.setClipChildren(false);
            parent.setClipToPadding(false);
            ViewGroup parent2 = (ViewGroup) parent.getParent();
            // Climbs at most two levels past the parent, and only while each ancestor is a
            // DynamicBaseWidget.
            if (parent2 != null && parent2 instanceof DynamicBaseWidget) {
                parent2.setClipChildren(false);
                parent2.setClipToPadding(false);
                ViewGroup parent3 = (ViewGroup) parent2.getParent();
                if (parent3 != null && parent3 instanceof DynamicBaseWidget) {
                    parent3.setClipChildren(false);
                    parent3.setClipToPadding(false);
                }

            }
        }
    }

    @Override
    public List<ObjectAnimator> createAnimators() {
        float startScaleX = 1f;
        float endScaleX = (float) config.getScaleX();
        float startScaleY = 1f;
        float endScaleY = (float) config.getScaleY();

        // For example, scaleX 1.2 with direction "reverse" animates from 1.2 to 1. applyOptions
        // then sets RESTART for "reverse" and REVERSE for "alternate-reverse".
        if ("reverse".equals(config.getDirection()) || "alternate-reverse".equals(config.getDirection())) {
            startScaleX = (float) config.getScaleX();
            startScaleY = (float) config.getScaleY();
            endScaleX = 1f;
            endScaleY = 1f;
        }
        view.setTag(2097610710, config.getScaleTagValue());

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", startScaleX, endScaleX)
                .setDuration((int) (config.getDuration() * 1000));
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", startScaleY, endScaleY)
                .setDuration((int) (config.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(applyOptions(animator1));
        animators.add(applyOptions(animator2));
        return animators;
    }
}
