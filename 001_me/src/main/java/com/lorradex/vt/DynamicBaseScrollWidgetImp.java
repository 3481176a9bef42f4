/*
 * Rotates through the widget's child views in a loop, sliding each one up and out while the next
 * rises in from below. onAttachedToWindow centres each child vertically, hides all but the first
 * and posts autoScrollTask. slideVertical animates the pair, advances index with wrap-around and
 * posts itself again every 2000 ms. stopAnimations drops the pending post and cancels both
 * animators.
 */
package com.lorradex.vt;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.lorradex.fat.DynamicLayoutUnit;
import com.lorradex.zs.VersionInfo;

@VersionInfo(version = {0, 1, 68, 1993})
public class DynamicBaseScrollWidgetImp extends DynamicBaseWidgetImp implements Scrollable {
    // Position of the child shown at rest, kept below getChildCount by the modulo after each
    // slide.
    public int index = 0;

    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            DynamicBaseScrollWidgetImp.this.slideVertical();
        }
    };

    public ObjectAnimator currentAnimator;
    public ObjectAnimator nextAnimator;

    public DynamicBaseScrollWidgetImp(Context context, DynamicRootView dynamicRootView, DynamicLayoutUnit layoutUnit) {
        super(context, dynamicRootView, layoutUnit);
    }

    // Slides the current child up and out while the next one (wrapping around) slides in from below.
    private void slideVertical() {
        final View currentChild = getChildAt(index);
        // The modulo wraps past the last child, so with 3 children index 2 pairs with child 0.
        final View nextChild = getChildAt((index + 1) % getChildCount());

        // Moves up by half of widget height plus child height: widgetHeight 80 and a child 40 high
        // give -60.
        currentAnimator = ObjectAnimator.ofFloat(currentChild, "translationY", 0, -(widgetHeight + getChildAt(index).getHeight()) / 2);
        currentAnimator.setInterpolator(new LinearInterpolator());
        currentAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hidden after leaving, so only the incoming child shows between slides.
                currentChild.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Starts half of widget height plus its own height below its place and rises to 0 over the
        // same 500 ms.
        nextAnimator = ObjectAnimator.ofFloat(nextChild, "translationY", (widgetHeight + nextChild.getHeight()) / 2, 0);
        nextAnimator.setInterpolator(new LinearInterpolator());
        nextAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                nextChild.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        currentAnimator.setDuration(500);
        nextAnimator.setDuration(500);

        currentAnimator.start();
        nextAnimator.start();

        index++;
        // Wraps index back to 0 after the last child so the cycle repeats.
        index %= getChildCount();

        postDelayed(autoScrollTask, 2000);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
            // Vertical centring, so widgetHeight 100 minus a child 40 high leaves a top margin of
            // 30.
            params.topMargin = (widgetHeight - params.height) / 2;
            child.setLayoutParams(params);
            if (i != 0) {
                child.setVisibility(View.GONE);
            }
        }

        // The first slide waits 2500 ms after attaching; later ones are 2000 ms apart.
        postDelayed(autoScrollTask, 2500);
    }

    @Override
    public void stopAnimations() {
        removeCallbacks(autoScrollTask);

        if (currentAnimator != null) {
            currentAnimator.removeAllUpdateListeners();
            currentAnimator.cancel();
        }

        if (nextAnimator != null) {
            nextAnimator.removeAllUpdateListeners();
            nextAnimator.cancel();
        }

        super.stopAnimations();
    }
}
