/*
 * Animates a "stretchValue" property from 0 to 1 in each cycle. When the view is an ImageView
 * inside a DynamicImageView, the container replaces the view field as the target, so BaseAnimator
 * code that reads view later, such as the visibility listener, acts on the container.
 */
package com.lorradex.animation;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.fat.AnimationConfig;
import com.lorradex.vt.DynamicImageView;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 646, 149})
public class StretchAnimator extends BaseAnimator {
    public StretchAnimator(View view, AnimationConfig config) {
        super(view, config);
    }

    @Override
    public List<ObjectAnimator> createAnimators() {
        // An image inside a DynamicImageView is animated through its container.
        if (view instanceof ImageView && view.getParent() instanceof DynamicImageView) {
            view = (View) view.getParent();
            ViewGroup parent = (ViewGroup) view;
            // Turns clipping on for the container and its parent. The container's parent must be a
            // ViewGroup or the cast throws.
            parent.setClipChildren(true);
            parent = (ViewGroup) parent.getParent();
            parent.setClipChildren(true);
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "stretchValue", 0, 1)
                .setDuration((int) (config.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(applyOptions(animator));
        return animators;
    }
}
