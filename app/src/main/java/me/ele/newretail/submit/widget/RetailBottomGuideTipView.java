/*
 * Shows a small dark pill with white text and a down arrow that slides up into place, and stays
 * hidden for good once it is clicked or hidden. The hasHidden flag ties show, hide, the click and
 * the animation together. show animates only while the flag is false, and an animation that ends
 * after hiding hides the view again. A click notifies the optional listener before hiding.
 */
package me.ele.newretail.submit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.widget.NumTextView;

public class RetailBottomGuideTipView extends NumTextView {
    private BottomTipViewListener mBottomTipViewListener;

    /**
     * The 32dp height plus 8dp is the starting offset below the final position from which show
     * slides the view up.
     */
    private int HEIGHT = ResourceHelper.getDimension(R.dimen.common_dp_32);

    public RetailBottomGuideTipView(Context context) {
        this(context, (AttributeSet) null);
    }

    public RetailBottomGuideTipView(Context context, AttributeSet attribute) {
        super(context, attribute);
        init();
    }

    private boolean hasHidden;

    private void init() {
        setTextColor(ResourceHelper.getColor(R.color.white));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setBackgroundResource(R.drawable.newretail_shape_black_trans);
        setCompoundDrawablePadding(ScreenUtil2.dpToPx(5));
        Drawable rightDrawable = ResourceHelper.getDrawable(R.drawable.newretail_super_vip_arrow_down);
        setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomTipViewListener != null) {
                    mBottomTipViewListener.onTipClick();
                }
                hide();
            }
        });
    }

    public boolean hasHidden() {
        return hasHidden;
    }

    /**
     * Marks the tip as hidden without changing visibility, so later show calls do nothing.
     */
    public void setHasHidden() {
        hasHidden = true;
    }

    public void setBottomTipViewListener(BottomTipViewListener bottomTipViewListener) {
        this.mBottomTipViewListener = bottomTipViewListener;
    }

    /**
     * Only the first call has an effect; once hidden, show never brings the view back.
     */
    public void hide() {
        if (!hasHidden) {
            hasHidden = true;
            setVisibility(GONE);
        }
    }

    public void show() {
        if (!hasHidden) {
            // Animates translationY from HEIGHT + 8dp to 0 over 300 ms, easing in and out.
            ObjectAnimator animator = ObjectAnimator.ofFloat(RetailBottomGuideTipView.this,
                    "translationY", HEIGHT + ScreenUtil2.dpToPx(8), 0);
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The view becomes VISIBLE only when the slide begins, so it first appears
                    // already offset.
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Re-applies GONE if hide ran while the slide was in progress.
                    if (hasHidden) {
                        setVisibility(GONE);
                    }
                }
            });
            animator.start();
        }
    }

    public interface BottomTipViewListener {
        void onTipClick();
    }
}
