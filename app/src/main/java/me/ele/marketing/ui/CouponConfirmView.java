/*
 * A coupon confirmation view that swaps its text for a loading animation, then either reverts and
 * hides on failure or plays a success sequence and hides. showLoading sets the mIsAnimating flag
 * and starts loading, and hideLoading stops loading and branches on the result. On success, the
 * loading circle fades over 100 ms while a clipping drawable reveals the tag over 300 ms. After
 * that, the whole view fades over 500 ms, notifies the stored listener and hides.
 */
package me.ele.marketing.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;

public class CouponConfirmView extends FrameLayout {

    private static final int MAX_TAG_INVALIDATE_COUNT = 30;

    protected TextView vTaken;
    protected ImageView vSuccess;
    protected TakenLoadingView vLoading;

    private static final int DISMISS_DURATION = 500;
    private static final int SUCCESS_SHOW_DURATION = 300;
    private static final int FADE_OUT_DURATION = 100;

    /**
     * Set by hideLoading and may be null; only the success path forwards onAnimationEnd to it,
     * from the final fade.
     */
    private AnimatorListenerAdapter mListener;
    /**
     * True from showLoading until the view is hidden; while set, showLoading returns at once, so
     * repeated taps do not restart loading.
     */
    private boolean mIsAnimating;

    /**
     * Must run before any show or hide call, since those dereference all three views.
     */
    void initView(View vRoot) {
        vTaken = ((TextView) vRoot.findViewById(R.id.content));
        vSuccess = ((ImageView) vRoot.findViewById(R.id.success));
        vLoading = (TakenLoadingView) vRoot.findViewById(R.id.circle);
    }

    public CouponConfirmView(@NonNull Context context) {
        this(context, null);
    }

    public CouponConfirmView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponConfirmView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this view as the parent, the layout is attached here and vRoot is this view, so the
        // lookups search its new children.
        View vRoot = inflate(context, R.layout.dialog_startup_hongbao_confirm_view, this);
        initView(vRoot);
        // The rounded background is the idle state; loading switches to the line shape and failure
        // restores this one.
        setBackgroundResource(R.drawable.shape_red_round);
    }

    public void showLoading() {
        if (mIsAnimating) {
            return;
        }
        mIsAnimating = true;
        vTaken.setVisibility(GONE);
        setBackgroundResource(R.drawable.shape_red_line);
        startLoadingAnim();
    }

    public void hideLoading(boolean isSuccess, AnimatorListenerAdapter listener) {
        // Stored before branching, so a later success fade reports to the most recent listener;
        // the failure path hides at once without calling it.
        mListener = listener;
        vLoading.stopLoadingAnim();
        if (isSuccess) {
            startShowSuccessAnim();
        } else {
            vTaken.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.shape_red_round);
            mIsAnimating = false;
            setVisibility(View.GONE);
        }
    }

    private void startShowSuccessAnim() {
        startLoadingFadeOutAnim();
        final ClipDrawable clipDrawable = generateClipDrawable();
        vSuccess.setVisibility(VISIBLE);
        vSuccess.setImageDrawable(clipDrawable);

        // Runs for 300 ms, but the update reads elapsed play time rather than the animated value.
        ValueAnimator taken = ValueAnimator.ofInt(0, SUCCESS_SHOW_DURATION);
        taken.setDuration(SUCCESS_SHOW_DURATION);
        taken.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int playTime = (int) animation.getCurrentPlayTime();
                // The guard keeps the level at or below 300 * 33 = 9900; at 150 ms the level is
                // 4950, about half of ClipDrawable's 0 to 10000 range.
                if (playTime <= SUCCESS_SHOW_DURATION) {
                    // reveals the tag from left to right, reaching nearly full level at the end
                    clipDrawable.setLevel(playTime * 33);
                }
            }
        });
        taken.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view fade starts only after the reveal finishes, so the tag is seen at full
                // width first.
                startFadeOutAnim();
            }
        });
        taken.start();
    }

    @SuppressLint("RtlHardcoded")
    @NonNull
    private ClipDrawable generateClipDrawable() {
        // Left gravity with horizontal clipping keeps the left part visible and widens it
        // rightwards as the level rises.
        ClipDrawable clipDrawable = new ClipDrawable(ResourceHelper.getDrawable(R.drawable.startup_hongbao_tag),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // Level 0 shows nothing until the first update.
        clipDrawable.setLevel(0);
        return clipDrawable;
    }

    private void startLoadingAnim() {
        vTaken.setVisibility(GONE);
        setBackgroundResource(R.drawable.shape_red_line);
        vLoading.startAnimation();
    }

    private void startFadeOutAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        animator.setDuration(DISMISS_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onAnimationEnd(animation);
                }
                // Cleared after the listener runs, so the listener still sees the view as
                // animating.
                mIsAnimating = false;
                setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private void startLoadingFadeOutAnim() {
        // Runs alongside the tag reveal and leaves the loading view at alpha 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(vLoading, "alpha", 1f, 0f);
        animator.setDuration(FADE_OUT_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }
}
