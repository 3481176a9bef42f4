/*
 * Full-window transparent overlay that runs flight animations toward a cart indicator. attach
 * creates the helper and adds the overlay to the activity's decor view, startFlight passes a
 * source image to it, and detach releases it.
 */
package me.ele.breakfast.ui.za.dish.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.ele.breakfast.R;
import me.ele.breakfast.ui.view.cart.CartIndicatorView;

public class AnimationLayout extends FrameLayout {

    @Nullable
    private CountAnimationHelper animator;

    public AnimationLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // This fixed id is how CountOperationView finds the overlay through the activity window.
        setId(R.id.bfLayoutAnimation);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundResource(android.R.color.transparent);
    }

    public void attach(@NonNull Activity activity, @NonNull CartIndicatorView indicatorView) {
        animator = new CountAnimationHelper(this, indicatorView);
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        // Index -1 appends the overlay as the last child, so it draws above the activity's
        // content.
        root.addView(this, -1);
    }

    public void startFlight(@NonNull ImageView increase) {
        // Before attach or after detach there is no helper, so the call does nothing.
        if (animator != null) {
            animator.flyFrom(increase);
        }
    }

    public void detach() {
        if (animator != null) {
            animator.release();
            animator = null;
        }
    }
}
