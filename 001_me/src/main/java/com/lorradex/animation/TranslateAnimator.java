/*
 * Moves the view from an offset, given in dp by the config, back to its resting position on both
 * axes, or from rest out to the offset when the direction is "reverse". The view is placed at the
 * start offset before the animators are built, so it sits there even during a start delay.
 */
package com.lorradex.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.erj.AppContextUtils;
import com.lorradex.drawable.DensityUtils;
import com.lorradex.drawable.LayoutDirectionUtils;
import com.lorradex.fat.AnimationConfig;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 646, 108})
public class TranslateAnimator extends BaseAnimator {
    public TranslateAnimator(View view, AnimationConfig config) {
        super(view, config);
    }

    @Override
    public List<ObjectAnimator> createAnimators() {
        float startX = DensityUtils.dp2px(AppContextUtils.getContext(),
                config.getTranslateX());
        float endX = 0f;
        float startY = DensityUtils.dp2px(AppContextUtils.getContext(),
                config.getTranslateY());
        float endY = 0f;
        // Only "reverse" swaps the ends here. "alternate-reverse" keeps the offset-to-zero order
        // and only gets the REVERSE repeat mode from applyOptions.
        if ("reverse".equals(config.getDirection())) {
            endX = DensityUtils.dp2px(AppContextUtils.getContext(),
                    config.getTranslateX());
            endY = DensityUtils.dp2px(AppContextUtils.getContext(),
                    config.getTranslateY());
            startX = 0f;
            startY = 0f;
        }
        // Mirror the horizontal movement for right-to-left layouts.
        if (LayoutDirectionUtils.isRtl(view.getContext())) {
            // For example, translateX 10 dp at density 2 gives a start of 20 px, which becomes -20
            // px in a right-to-left layout. The vertical values are not mirrored.
            startX = -startX;
            endX = -endX;
        }
        view.setTranslationX(startX);
        view.setTranslationY(startY);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationX", startX, endX)
                .setDuration((int) (config.getDuration() * 1000));
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", startY, endY)
                .setDuration((int) (config.getDuration() * 1000));

        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(applyOptions(animator1));
        animators.add(applyOptions(animator2));
        return animators;
    }
}
