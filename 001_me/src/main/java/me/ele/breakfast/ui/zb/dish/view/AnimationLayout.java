/*
 * A transparent overlay over the whole activity window that passes fly animations on to a
 * CartIndicatorAnimator. attachToActivity creates the animator and adds the layout on top of the
 * decor view. playFlyAnimation and detach act only while an animator exists, so both do nothing
 * before attaching or after detaching.
 */
package me.ele.breakfast.ui.zb.dish.view;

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
    private CartIndicatorAnimator animator;

    public AnimationLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // CountOperationView finds this layout by this id in the activity window.
        setId(R.id.bfLayoutAnimation);
        setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        setBackgroundResource(android.R.color.transparent);
    }

    public void attachToActivity(@NonNull Activity activity, @NonNull CartIndicatorView cartIndicator) {
        animator = new CartIndicatorAnimator(this, cartIndicator);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this, -1);
    }

    public void playFlyAnimation(@NonNull ImageView startView) {
        if (animator != null) {
            animator.startFlyAnimation(startView);
        }
    }

    public void detach() {
        if (animator != null) {
            animator.release();
            animator = null;
        }
    }
}
