/*
 * Moves a CoordinatorLayout child vertically by translation in response to nested vertical
 * scrolls, between fully shown at 0 and hidden at minus its collapsible height. onNestedPreScroll
 * shifts the child by each scroll delta within that range and reports how much it used.
 * onStopNestedScroll then animates the child to whichever end is nearer. One reused animator
 * performs that settle and is cancelled whenever a new scroll arrives.
 */
package me.ele.shopping.ui.search;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import me.ele.DisplayUtils;

public class SearchViewBehavior extends CoordinatorLayout.Behavior {
    private static final int DURATION_PER_UNIT = 300;
    private static final int NO_HEIGHT = -1;
    private ValueAnimator translationAnimator;
    private int cachedHeight = NO_HEIGHT;


    public SearchViewBehavior() {
        super();
    }

    public SearchViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only a purely vertical scroll is accepted; axes that also include horizontal compare
        // unequal and are rejected.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // A new scroll cancels any running settle so the two do not compete over the translation.
        if (translationAnimator != null && translationAnimator.isRunning()) {
            translationAnimator.cancel();
        }
        float childTranslationY = child.getTranslationY();
        // A positive dy hides the child; at the limit only the remaining distance is consumed,
        // e.g. translation -100, dy 50 and height 120 set -120 and consume 20.
        if (dy > 0) {
            if (childTranslationY - dy < -getCollapsibleHeight(child)) {
                child.setTranslationY(-getCollapsibleHeight(child));
                consumed[1] = (int) (childTranslationY + getCollapsibleHeight(child)) + consumed[1];
            } else {
                child.setTranslationY(childTranslationY - dy);
                consumed[1] += dy;
            }
        } else {
            // A zero or negative dy shows the child; past 0 it stops at 0 and consumes the
            // translation, e.g. translation -30 with dy -50 consumes -30.
            if (childTranslationY - dy > 0) {
                child.setTranslationY(0);
                consumed[1] += childTranslationY;
            } else {
                child.setTranslationY(childTranslationY - dy);
                consumed[1] += dy;
            }
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        // The child hides fully once more than half of it is hidden: with height 120, -70 settles
        // at -120 and -50 returns to 0; integer division also gives -60 as the threshold for a
        // height of 121.
        if (child.getTranslationY() < -getCollapsibleHeight(child) / 2) {
            animateTranslation(child, true);
        } else {
            animateTranslation(child, false);
        }
    }

    private void animateTranslation(final View child, boolean up) {
        // Created once; the update listener keeps the child passed on the first call.
        if (translationAnimator == null) {
            translationAnimator = ValueAnimator.ofInt();
            translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int y = (int) animation.getAnimatedValue();
                    child.setTranslationY(y);
                }
            });
        }
        int finalTranslation;
        int duration;
        if (up) {
            finalTranslation = -getCollapsibleHeight(child);
        } else {
            finalTranslation = 0;
        }
        // Takes DisplayUtils.getDuration of the remaining distance and scales it by 1000 / 300 in
        // integer math, e.g. 90 becomes 300.
        duration = DisplayUtils.getDuration(Math.abs(child.getTranslationY() - finalTranslation));
        translationAnimator.setIntValues((int) child.getTranslationY(), finalTranslation);
        translationAnimator.setDuration(duration * 1000 / 300);
        translationAnimator.start();
    }

    private int getCollapsibleHeight(View child) {
        int collapsibleHeight;
        // After the first computation the cached value is returned, so later changes to the
        // child's size or margins are not seen.
        if (cachedHeight != NO_HEIGHT) {
            collapsibleHeight = cachedHeight;
        } else {
            // The cast requires the child's layout params to be CoordinatorLayout.LayoutParams.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            collapsibleHeight = child.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            cachedHeight = collapsibleHeight;
        }
        return collapsibleHeight;
    }
}
