/*
 * Animates a panel between shown and hidden by driving its layout height, then spins an arrow view
 * to match. A single shared instance holds the state, so every caller shares the expanded flag and
 * the stored height. Calling reset restores only the flag. Each toggle builds both animators from
 * the current flag and flips the flag only after that.
 */
package me.ele.im.core.setting;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

public class ExpandCollapseAnimator {

    private boolean expanded = true;
    private int collapsedHeight = 0;

    public static ExpandCollapseAnimator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        public static ExpandCollapseAnimator INSTANCE = new ExpandCollapseAnimator();
    }

    /**
     * 重置为展开状态
     */
    public void reset() {
        expanded = true;
    }

    /**
     * 展开或折叠
     *
     * @param content 被折叠的布局
     * @param container 未使用
     * @param arrowView 三角箭头
     */
    public void toggle(final View content, View container,View arrowView) {
        boolean newIsExpand = !expanded;
        if (expanded) {
            // The height is captured only while the panel is expanded, so the next expand grows
            // back to it. For example, a 240 px panel animates from 240 to 0 now and from 0 to 240
            // on the next toggle.
            collapsedHeight = content.getHeight();
        }

        ValueAnimator animator = createHeightAnimator(content, collapsedHeight);
        ValueAnimator rotAnimator = createRotateAnimator(arrowView);
        AnimatorSet animatorSet = new AnimatorSet();
        // The arrow turns only after the 300 ms height change has finished.
        animatorSet.play(animator).before(rotAnimator);
        animatorSet.start();
        // This is set last because both create methods read the old value to choose their
        // direction.
        expanded = newIsExpand;
    }

    private ValueAnimator createHeightAnimator(final View view, int start) {
        ValueAnimator animator;
        if (expanded) animator = ValueAnimator.ofInt(start, 0); //end
        else animator = ValueAnimator.ofInt(0, start); //start
        animator.setDuration(300);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Integer value = (Integer) animator.getAnimatedValue();
                view.getLayoutParams().height = value.intValue();
                view.requestLayout();
            }
        });
        return animator;
    }

    private ValueAnimator createRotateAnimator(final View view){
        ValueAnimator animator;
        if(expanded){
            animator = ValueAnimator.ofFloat(0, 180f);
        }else{
            animator = ValueAnimator.ofFloat(180f, 360f);
        }
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setRotation((float) animation.getAnimatedValue());
            }
        });
        return animator;
    }
}
