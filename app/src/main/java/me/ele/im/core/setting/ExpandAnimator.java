/*
 * Animates a collapsible view between its full height and zero while turning an arrow, with one
 * expanded state shared across the app. Each toggle runs the height animation, then the arrow
 * rotation, and flips the state. reset sets the state back to expanded, as AnnounceCardController
 * does for each new card.
 */
package me.ele.im.core.setting;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

public class ExpandAnimator {

    private boolean expanded = true;
    /**
     * Despite its name, holds the full height measured just before collapsing, which the next
     * expand animates back to.
     */
    private int collapsedHeight = 0;

    public static ExpandAnimator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        public static ExpandAnimator INSTANCE = new ExpandAnimator();
    }


    public void reset() {
        expanded = true;
    }

    public void toggle(final View target, View group, View arrow) {
        if (expanded) {
            // Measured only while expanded; example: a 240 px view collapses from 240 to 0, then
            // the next toggle grows it from 0 to 240.
            collapsedHeight = target.getHeight();
        }

        ValueAnimator va1 = createHeightAnimator(target, collapsedHeight);
        ValueAnimator va2 = createArrowAnimator(arrow);

        AnimatorSet set = new AnimatorSet();
        set.play(va1).before(va2);
        set.start();

        // Flipped after the animators are built, since both read the old state to pick their
        // direction.
        expanded = !expanded;
    }

    private ValueAnimator createHeightAnimator(final View target, int start) {

        ValueAnimator animator;
        if (expanded) {
            animator = ValueAnimator.ofInt(start, 0);
            animator.setDuration(300);
        } else {
            animator = ValueAnimator.ofInt(0, start);
            animator.setDuration(300);
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Update Height
                int value = (Integer) animation.getAnimatedValue();
                target.getLayoutParams().height = value;
                target.requestLayout();
            }
        });

        return animator;
    }

    private ValueAnimator createArrowAnimator(final View arrow) {
        ValueAnimator animator;
        if (expanded) {
            animator = ValueAnimator.ofFloat(0, 180);
        } else {
            // Runs from 180 to 360, so the arrow keeps turning the same way back to its start.
            animator = ValueAnimator.ofFloat(180, 360);
        }
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                arrow.setRotation((float)animation.getAnimatedValue());
            }
        });
        return animator;
    }
}
