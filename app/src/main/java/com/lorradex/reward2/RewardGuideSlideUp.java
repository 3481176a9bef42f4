/*
 * Builds a swipe-up guide overlay from a factory-made layout holding an arrow, a container and a
 * dot image. buildAnimations must run before getSlideUpAnimatorSet returns anything but null. The
 * animation runs in three steps: a 50 ms fade-in of all three views, with the dot also scaling up
 * from zero; a 3000 ms slide in which the arrow and dot rise 110 dp while the container grows from
 * 0 to 110 dp tall; then a 50 ms fade-out. cancelAnimations stops the outer set and each step.
 */
package com.lorradex.reward2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.handler.AppLog;
import com.lorradex.meta.VersionInfo;
import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.view.RewardViewFactory;

@VersionInfo({0, 1, 1174, 1175})
public class RewardGuideSlideUp extends RelativeLayout {
    public RewardGuideSlideUp(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // A null context falls back to the application-wide context from AppContext2.
        View v = RewardViewFactory.createGuideSlideUp(context == null ? AppContext2.getContext():context);
        addView(v);

        // These lookups search the added factory view, so each field is null if that view lacks
        // the id.
        slideArrow = findViewById(R.id.rl_slide_arrow);
        slideContainer = findViewById(R.id.rl_slide_container);
        slideDot = findViewById(R.id.rl_slide_dot);
    }

    public ImageView slideContainer;

    public ImageView slideArrow;

    public ImageView slideDot;

    public void buildAnimations() {
        slideUpSet = new AnimatorSet();

        //第1次动画设置
        ObjectAnimator aShowAnimator = ObjectAnimator.ofFloat(slideArrow, "alpha", 0f, 1f);

        ObjectAnimator aHideAnimator = ObjectAnimator.ofFloat(slideArrow, "alpha", 1f, 0f);

        // The negative offset moves the arrow up by the same 110 dp that the container reaches in
        // height.
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(slideArrow, "translationY", 0f, ViewUtils2.dpToPx(getContext(), -110f));
        transAnimator.setInterpolator(new PathInterpolator(0.2f, 0.0f, 0.3f, 1.0f));

        // Values are whole pixels; at a density of 2 this runs from 0 to 220 px.
        ValueAnimator heightAnimator = ValueAnimator.ofInt(0, ViewUtils2.dpToPx(getContext(), 110f));
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                // The height is written into the layout params on every frame, and setLayoutParams
                // makes the new height take effect in layout.
                RelativeLayout.LayoutParams params = (LayoutParams) slideContainer.getLayoutParams();
                params.height = val;
                slideContainer.setLayoutParams(params);
            }
        });
        heightAnimator.setInterpolator(new PathInterpolator(0.2f, 0.0f, 0.3f, 1.0f));

        ObjectAnimator aContainerShow = ObjectAnimator.ofFloat(slideContainer, "alpha", 0f, 1f);

        ObjectAnimator aContainerHide = ObjectAnimator.ofFloat(slideContainer, "alpha", 1f, 0f);


        ObjectAnimator aDotShow = ObjectAnimator.ofFloat(slideDot, "alpha", 0f, 1f);

        ObjectAnimator aDotHide = ObjectAnimator.ofFloat(slideDot, "alpha", 1f, 0f);

        ObjectAnimator dotXAnimator = ObjectAnimator.ofFloat(slideDot, "scaleX", 0f, 1f);
        ObjectAnimator dotYAnimator = ObjectAnimator.ofFloat(slideDot, "scaleY", 0f, 1f);

        ObjectAnimator transDotAnimator = ObjectAnimator.ofFloat(slideDot, "translationY", 0f, ViewUtils2.dpToPx(getContext(), -110f));
        transDotAnimator.setInterpolator(new PathInterpolator(0.2f, 0.0f, 0.3f, 1.0f));

        // A duration set on an AnimatorSet applies to all its children, so the full run lasts
        // about 3100 ms.
        fadeOutSet.setDuration(50);
        slideSet.setDuration(3000);
        fadeInSet.setDuration(50);

        fadeOutSet.playTogether(aHideAnimator, aDotHide, aContainerHide);
        fadeInSet.playTogether(aShowAnimator, aDotShow, dotXAnimator, dotYAnimator, aContainerShow);
        slideSet.playTogether(transAnimator, heightAnimator, transDotAnimator);

        // Each step starts only when the previous one ends.
        slideUpSet.playSequentially(fadeInSet, slideSet, fadeOutSet);
    }

    public final AnimatorSet fadeOutSet = new AnimatorSet();
    public final AnimatorSet fadeInSet = new AnimatorSet();
    public final AnimatorSet slideSet = new AnimatorSet();
    // Replaced with a new set on each buildAnimations call.
    public AnimatorSet slideUpSet;

    public AnimatorSet getSlideUpAnimatorSet() {
        return slideUpSet;
    }


    public void cancelAnimations() {
        // The outer set is cancelled first, then each step, and any throwable is logged instead of
        // thrown.
        try {
            if (slideUpSet != null) {
                slideUpSet.cancel();
            }
            if (fadeInSet != null) {
                fadeInSet.cancel();
            }
            if (fadeOutSet != null) {
                fadeOutSet.cancel();
            }
            if (slideSet != null) {
                slideSet.cancel();
            }
        } catch (Throwable t) {
            AppLog.logDefault(t.getMessage());
        }
    }


}
