/*
 * Drives a pull-to-refresh indicator from the callbacks of a two-stage bottom sheet behavior.
 * onStateChanged records the sheet state, and onSlide shows the indicator only while the sheet
 * settles short of full offset, moving and filling the logo as the sheet top travels between the
 * two stage offsets. onSettled switches to a spinning clock and notifies the listener.
 * stopRefreshing undoes that, but only after onSettled has set the refreshing flag.
 */
package me.ele.order.ui.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import me.ele.components.refresh.ClockLoadingView;
import me.ele.components.refresh.LogoSwipeView;
import me.ele.order.R;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;

/**
 * 刷新指示器
 */
public class RefreshIndicator extends FrameLayout implements TwoStagesBottomSheetBehavior.BottomSheetCallback, TwoStagesBottomSheetBehavior.SettleListener {

    public interface RefreshListener {
        void onRefresh();
    }

    private RefreshListener listener;
    private ClockLoadingView clockView;
    private LogoSwipeView logoView;
    private boolean refreshing = false;
    private AnimatorSet animatorSet;
    /**
     * Half the view height, negated; it is the logo's starting offset, set once after the first
     * layout.
     */
    private int translationOffset;
    /**
     * Last state passed to onStateChanged; onSlide shows the logo only when it equals 1.
     */
    private int behaviorState;

    @Override
    public void onStateChanged(int newBehaviorState) {
        this.behaviorState = newBehaviorState;
    }

    public RefreshIndicator(Context context) {
        this(context, null);
    }

    public RefreshIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.od_view_refresh_indicator, this);
        logoView = (LogoSwipeView) findViewById(R.id.swipe_view);
        clockView = (ClockLoadingView) findViewById(R.id.loading_view);

        // Posted because the height is still 0 in the constructor; the runnable runs after layout,
        // so a 120 px view gives -60.
        post(new Runnable() {
            @Override
            public void run() {
                translationOffset = -getHeight() / 2;
                RefreshIndicator.this.logoView.setTranslationY(translationOffset);
            }
        });
    }

    @Override
    public void onSlide(int top, double slideOffset, boolean isSettling) {
        // Visible only while settling with slideOffset below 1.0; any other slide hides the whole
        // indicator.
        if (isSettling && slideOffset < 1.0d) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

        // Logo updates happen only for tops from EXPANDED_OFFSET up to, but not including,
        // STAGE_TWO_OFFSET.
        if (top < TwoStagesBottomSheetBehavior.STAGE_TWO_OFFSET && top >= TwoStagesBottomSheetBehavior.EXPANDED_OFFSET) {
            logoView.setVisibility(behaviorState != 1 ?
                    GONE : VISIBLE
            );

            // Progress of the drag between the two stage offsets
            double ratio = ((double) top - TwoStagesBottomSheetBehavior.EXPANDED_OFFSET) / ((double) TwoStagesBottomSheetBehavior.STAGE_TWO_OFFSET - TwoStagesBottomSheetBehavior.EXPANDED_OFFSET);

            // The ratio is 0 at EXPANDED_OFFSET and nears 1 towards STAGE_TWO_OFFSET; with
            // translationOffset -60 and ratio 0.25 the logo sits at -45, moving towards 0.
            float startPosition = translationOffset;
            float currentPosition = (float) (1 - ratio) * startPosition;
            logoView.setTranslationY(currentPosition);

            logoView.setPercent((float) ratio);
        }
    }

    @Override
    public void onSettled(TwoStagesBottomSheetBehavior behavior) {
        // The clock is shown before the animation so it appears even when playIndicatorAnimation
        // skips because the logo is hidden.
        clockView.setVisibility(VISIBLE);
        clockView.startLoading();
        playIndicatorAnimation();
        // Lets stopRefreshing know there is something to undo; calls before any settle do nothing.
        refreshing = true;

        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefreshing() {
        // Hides both views, stops the clock and cancels any running swap animation.
        if (refreshing) {
            refreshing = false;
            clockView.setVisibility(GONE);
            logoView.setVisibility(GONE);
            clockView.stopLoading();
            cancelAnimators();
        }
    }

    public void setColor(@ColorRes int colorResId) {
        int color = ContextCompat.getColor(getContext(), colorResId);
        logoView.setLogoColor(color);
        clockView.setArcColor(color);
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Cancelling the set lets the cancel listeners below restore the logo and clock to full alpha
     * and scale.
     */
    private void cancelAnimators() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    private void playIndicatorAnimation() {
        // The swap is animated only when the logo is showing; otherwise the clock simply appears.
        if (logoView.getVisibility() == VISIBLE) {
            ValueAnimator hideLogoAnim = ValueAnimator.ofFloat(1, 1.1f, 0);

            hideLogoAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float arcAngle = (float) valueAnimator.getAnimatedValue();
                    // The value runs 1, 1.1, 0, so the logo grows by a tenth and then shrinks
                    // away, with alpha capped at 1.
                    logoView.setAlpha(Math.min(arcAngle, 1.0F));
                    logoView.setScaleX(arcAngle);
                    logoView.setScaleY(arcAngle);
                }
            });
            hideLogoAnim.addListener(new AnimatorListenerAdapter() {
                public void onAnimationCancel(Animator animator) {
                    // Ending or cancelling leaves the logo hidden but reset to full alpha and
                    // scale for the next pull.
                    logoView.setVisibility(GONE);
                    logoView.setAlpha(1.0F);
                    logoView.setScaleX(1.0F);
                    logoView.setScaleY(1.0F);
                }

                public void onAnimationEnd(Animator animator) {
                    logoView.setVisibility(GONE);
                    logoView.setAlpha(1.0F);
                    logoView.setScaleX(1.0F);
                    logoView.setScaleY(1.0F);
                }
            });
            hideLogoAnim.setDuration(190);
            hideLogoAnim.setInterpolator(new AccelerateInterpolator());
            // The clock starts invisible at zero scale so the second animation grows it from
            // nothing.
            clockView.setAlpha(0F);
            clockView.setScaleX(0F);
            clockView.setScaleY(0F);
            ValueAnimator showSwipeAnim = ValueAnimator.ofFloat(0F, 1.0F);

            showSwipeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float progress = (float) valueAnimator.getAnimatedValue();
                    clockView.setAlpha(progress);
                    clockView.setScaleX(progress);
                    clockView.setScaleY(progress);
                }
            });
            showSwipeAnim.addListener(new AnimatorListenerAdapter() {
                public void onAnimationCancel(Animator animator) {
                    clockView.setAlpha(1.0F);
                    clockView.setScaleX(1.0F);
                    clockView.setScaleY(1.0F);
                }
            });

            showSwipeAnim.setDuration(190);
            showSwipeAnim.setInterpolator(new DecelerateInterpolator());
            animatorSet = new AnimatorSet();
            // The logo hide and the clock grow run one after the other, 190 ms each and 380 ms in
            // total.
            animatorSet.playSequentially(hideLogoAnim, showSwipeAnim);
            animatorSet.start();
        }
    }
}
