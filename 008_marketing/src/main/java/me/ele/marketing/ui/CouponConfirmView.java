/*
 * Drives a coupon take button through three visual states. The idle state shows text on a rounded
 * red background; confirm() switches to a loading spinner on a red outline; show() displays the
 * result. Callers call confirm() and later show(success, listener). The confirmed flag blocks
 * repeat confirms until the failure path or the end of the success animation clears it. On success
 * the loading view fades, a tag image is revealed left to right, and the whole view fades out;
 * only then is the listener told and the view hidden. On failure the view is reset to idle and
 * hidden at once.
 */
package me.ele.marketing.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.marketing.R;

public class CouponConfirmView extends FrameLayout {

    private static final int SUCCESS_LEVEL_DURATION = 300;
    private static final int UNUSED_DURATION = 30;
    private static final int LOADING_FADE_OUT_DURATION = 100;
    private static final int LOADING_FADE_DURATION = 500;

    @BindView(R.id.password)
    protected TextView vTaken;
    @BindView(R.id.unable_checkout_reason_view)
    protected ImageView vSuccess;
    @BindView(R.id.src_over)
    protected TakenLoadingView vLoading;

    private AnimatorListenerAdapter animationEndListener;
    private boolean confirmed;

    public CouponConfirmView(@NonNull Context context) {
        this(context, null);
    }

    public CouponConfirmView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view before injection, because field binding looks the
     * children up in that layout. The rounded background marks the idle state.
     */
    public CouponConfirmView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.dialog_startup_hongbao_confirm_view, this);
        ViewInjector.inject(this);
        setBackgroundResource(R.drawable.shape_red_round);
    }

    /**
     * Enters the loading state once; further calls are ignored until show() or the success fade
     * clears confirmed.
     */
    public void confirm() {
        if (confirmed) {
            return;
        }

        confirmed = true;

        vTaken.setVisibility(GONE);
        setBackgroundResource(R.drawable.shape_red_line);
        resetToLoading();
    }

    /**
     * The listener is kept for the end of the success fade. The failure path returns the view to
     * idle and hides it at once without calling the listener.
     */
    public void show(boolean success, AnimatorListenerAdapter listener) {
        animationEndListener = listener;

        vLoading.stop();
        if (success) {
            playSuccessAnimation();
        } else {
            vTaken.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.shape_red_round);
            confirmed = false;
            setVisibility(GONE);
        }
    }

    private void playSuccessAnimation() {
        fadeOutLoading();

        final ClipDrawable tagDrawable = createTagDrawable();
        vSuccess.setVisibility(VISIBLE);
        vSuccess.setImageDrawable(tagDrawable);

        // Reveals the tag over 300 ms. At 150 ms the level is 150 * 33 = 4950, about half of
        // ClipDrawable's 0..10000 range, and at 300 ms it reaches 9900.
        ValueAnimator animator = ValueAnimator.ofInt(0, SUCCESS_LEVEL_DURATION);
        animator.setDuration(SUCCESS_LEVEL_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentPlayTime = (int) animation.getCurrentPlayTime();
                // Play time can run past the duration on the last frame. Such frames are skipped,
                // so the level never goes above 9900.
                if (currentPlayTime > SUCCESS_LEVEL_DURATION) {
                    return;
                }
                tagDrawable.setLevel(currentPlayTime * 33);

            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The whole-view fade starts only after the reveal has finished.
                fadeOutAndHide();
            }
        });
        animator.start();
    }

    @SuppressLint("RtlHardcoded")
    @NonNull
    private ClipDrawable createTagDrawable() {
        // The image is clipped horizontally from the left edge, so raising the level uncovers it
        // left to right; level 0 starts it fully hidden.
        final ClipDrawable tagDrawable = new ClipDrawable(
                ResourceUtils.getDrawable(R.drawable.startup_hongbao_tag), Gravity.LEFT, ClipDrawable.HORIZONTAL
        );
        tagDrawable.setLevel(0);
        return tagDrawable;
    }

    private void resetToLoading() {
        vTaken.setVisibility(GONE);
        setBackgroundResource(R.drawable.shape_red_line);
        vLoading.start();
    }

    private void fadeOutAndHide() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1F, 0F);
        animator.setDuration(LOADING_FADE_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd(animation);
                }

                confirmed = false;
                setVisibility(GONE);
            }
        });
        animator.start();
    }

    private void fadeOutLoading() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(vLoading, "alpha", 1F, 0F);
        animator.setDuration(LOADING_FADE_OUT_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }
}
