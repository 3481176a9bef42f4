/*
 * Moves a content view up and down in response to a nested vertical scroll inside it, such as its
 * list. When the finger scrolls up (dy > 0), the content's position takes the scroll before the
 * list does, until the content reaches y = 0. Downward scroll that the list leaves unused pulls
 * the content back down. Past the resting offset contentTranslationY, that pull is damped by five
 * and capped at maxTranslationY. When scrolling stops below the resting offset, the content
 * animates back up to it. Flings are swallowed while it is there. settleContent lets the owner
 * bring the content down to rest when the list is at its top.
 */
package me.ele.shopping.ui.shop.info;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.shopping.R;

public class ShopInfoContentBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Resting offset of the content, in pixels from a dimension resource.
     */
    private final int contentTranslationY = ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_info_content_translation_y);
    /**
     * Lowest position the content can be dragged to, 100dp converted to pixels.
     */
    private final int maxTranslationY = DisplayUtils.dp2px(100.0F);

    public ShopInfoContentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted, so horizontal ones never reach the callbacks
        // below.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                                  int dx, int dy, int[] consumed) {
        if (dy > 0) {
            child.animate().cancel();
            // Once the content is at the top, nothing is consumed and the whole scroll goes to the
            // list.
            if (child.getY() == 0) {
                consumed[1] = 0;
            } else {
                applyPreScroll(child, dy, consumed);
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0) {
            applyNestedScroll(child, dyUnconsumed);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        child.animate().cancel();
        if (child.getY() > contentTranslationY) {
            // t is the fraction of the overshoot range still covered, e.g. rest 200px, max 300px,
            // y 250px gives t = 0.5 and a 150 ms return animation.
            float t = (float) (child.getY() - contentTranslationY) / (maxTranslationY - contentTranslationY);
            child.animate().translationY(contentTranslationY).setDuration((int) (300 * t)).start();
        }
    }

    public void settleContent(View content, View list) {
        // canScrollVertically(list, -1) being false means the list is already at its top.
        if (!ViewCompat.canScrollVertically(list, -1) && content.getTranslationY() < contentTranslationY) {
            content.animate().cancel();
            // t is how far above rest the content sits, e.g. rest 200px and translation 50px give
            // t = 0.75 and a 150 ms animation.
            float t = (contentTranslationY - content.getTranslationY()) / contentTranslationY;
            content.animate().y(contentTranslationY).setDuration((int) (200 * t)).start();
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target,
                                    float velocityX, float velocityY) {
        // Returning true consumes the fling while the content is pulled below rest, so the list
        // does not fling then.
        return child.getTranslationY() > contentTranslationY;
    }

    private void applyPreScroll(View child, int dy, int[] consumed) {
        // The content moves up by the full dy when it stays in range, e.g. y 120 and dy 50 give y
        // 70 with all 50 consumed.
        float y = child.getY() - dy;
        if (y < 0) {
            child.setY(0);
            consumed[1] = (int) (-y);
        } else if (y > maxTranslationY) {
            child.setY(maxTranslationY);
            consumed[1] = maxTranslationY - (int) y;
        } else {
            child.setY(y);
            consumed[1] = dy;
        }
    }

    private void applyNestedScroll(View child, int dy) {
        float y;
        if (child.getY() > contentTranslationY) {
            // Damped movement once the content is pulled past its resting offset
            y = child.getY() - dy / 5;
            if (y > maxTranslationY) {
                child.setY(maxTranslationY);
            } else {
                child.setY(y);
            }
        } else {
            // At or above the resting offset the content follows the finger one to one, e.g. y 100
            // and dy -30 give y 130.
            y = child.getY() - dy;
            if (y < 0) {
                child.setY(0);
            } else {
                child.setY(y);
            }
        }
    }
}
