/*
 * Cycles the widget's child views one at a time with a horizontal slide. onAttachedToWindow
 * centres each child vertically, hides all but the first and posts autoScrollTask. Each run of
 * slideHorizontal animates the shown child out and a neighbour in, steps index and posts itself
 * again. stopAnimations drops the pending post and cancels both animators.
 */
package com.lorradex.vt;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.lorradex.fat.DynamicLayoutUnit;
import com.lorradex.zs.VersionInfo;

@VersionInfo(version = {0, 1, 68, 1855})
public class DynamicBaseInternalScrollWidgetImp extends DynamicBaseWidgetImp implements Scrollable {
    // Position of the child shown at rest; slideHorizontal treats it as the outgoing child, then
    // steps it by one.
    public int index = 0;
    // Set when no usable next child exists and cleared only when index is back at 0; it decides
    // which way index steps and which side the incoming child enters from.
    public boolean movingBackward = false;

    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            DynamicBaseInternalScrollWidgetImp.this.slideHorizontal();
        }
    };

    public ObjectAnimator currentAnimator;
    public ObjectAnimator nextAnimator;

    public DynamicBaseInternalScrollWidgetImp(Context context, DynamicRootView dynamicRootView, DynamicLayoutUnit layoutUnit) {
        super(context, dynamicRootView, layoutUnit);
    }

    // Slides forward through the children until the next one is missing or empty, then slides back.
    private void slideHorizontal() {
        final View currentChild = getChildAt(index);
        View nextChild;

        if (index == 0) {
            movingBackward = false;
        }

        // Goes forward only if the next child exists and, cast to ViewGroup, holds at least one
        // child; otherwise the flag is set and the previous child is used.
        if ((index + 1 < getChildCount()) && ((ViewGroup) getChildAt(index + 1)).getChildCount() > 0) {
            nextChild = getChildAt(index + 1);
            // The exit distance is half of widget width plus child width, so widgetWidth 300 and a
            // child 100 wide give -200, a slide 200 to the left.
            currentAnimator = ObjectAnimator.ofFloat(currentChild, "translationX", 0, -(widgetWidth + getChildAt(index).getWidth()) / 2);
        } else {
            movingBackward = true;
            nextChild = getChildAt(index - 1);
            currentAnimator = ObjectAnimator.ofFloat(currentChild, "translationX", 0, (widgetWidth + getChildAt(index).getWidth()) / 2);
        }

        currentAnimator.setInterpolator(new LinearInterpolator());
        currentAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hidden once the slide ends, so only one child is visible between slides.
                currentChild.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        final View view = nextChild;
        // The incoming child starts left of its place when moving backward and right of it when
        // moving forward, then slides to 0.
        if (movingBackward) {
            nextAnimator = ObjectAnimator.ofFloat(nextChild, "translationX", -(widgetWidth + nextChild.getWidth()) / 2, 0);
        } else {
            nextAnimator = ObjectAnimator.ofFloat(nextChild, "translationX", (widgetWidth + nextChild.getWidth()) / 2, 0);
        }

        nextAnimator.setInterpolator(new LinearInterpolator());
        nextAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setVisibility(View.VISIBLE);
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

        if (movingBackward) {
            index -= 1;
        } else {
            index += 1;
        }

        // The next slide starts 2000 ms after this one, leaving 1500 ms at rest after the 500 ms
        // animation.
        postDelayed(autoScrollTask, 2000);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
            // Centres the child vertically: widgetHeight 100 and a child height of 40 give a top
            // margin of 30.
            params.topMargin = (widgetHeight - params.height) / 2;
            child.setLayoutParams(params);
            if (i != 0) {
                child.setVisibility(View.GONE);
            }
        }

        // The first slide comes 2500 ms after attaching; slideHorizontal spaces the later ones
        // itself.
        postDelayed(autoScrollTask, 2500);
    }

    @Override
    public void stopAnimations() {
        // Removing the pending post stops slideHorizontal from scheduling itself again.
        removeCallbacks(autoScrollTask);

        if (currentAnimator != null) {
            currentAnimator.removeAllUpdateListeners();
            // Cancelling a running animator also fires its end listener, so an outgoing child
            // caught mid-slide is set to GONE.
            currentAnimator.cancel();
        }

        if (nextAnimator != null) {
            nextAnimator.removeAllUpdateListeners();
            nextAnimator.cancel();
        }

        super.stopAnimations();
    }
}
