/*
 * Drives a pull-to-refresh header that shows a swipe view while the user drags, then switches to a
 * clock-style loading view once a refresh starts. The parent layout calls createStage first, and
 * it inflates the header and caches both child views, which the later callbacks depend on.
 * onSwiping scales and slides the swipe view with the drag, and onEndSwipe either starts a refresh
 * or sends the header back. A refresh triggered by the drag plays fadeAnimate, while onStart and
 * onStop show and hide the spinning loader. onReset puts every property the animations change back
 * to its resting value.
 */
package me.ele.components.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class ClockRefreshManager extends EMSwipeRefreshLayout.RefreshManager {

    /**
     * When AndroidInstantRuntime reports support for a method's key, the call is handed to this
     * object and the local body is skipped; every method here checks it first.
     */
    private static transient IpChange $ipChange;
    /**
     * Held so onReset can cancel a fade that is still running.
     */
    private AnimatorSet fadeAnimatorSet;
    private ClockLoadingView loadingView;
    /**
     * Negative pixel offset (-44dp) where the swipe view rests, above its laid-out spot, before
     * any drag.
     */
    private int minTranY;
    /**
     * Kept so createStage can apply the offset to a stage inflated after this value was set.
     */
    private int originalOffsetTop;
    private LogoSwipeView swipeView;

    public ClockRefreshManager(Context context) {
        super(context);
    }

    public ClockRefreshManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginalOffsetTop(int originalOffsetTop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99307")) {
            ipChange.ipc$dispatch("99307", new Object[]{this, Integer.valueOf(originalOffsetTop)});
            return;
        }
        // Shifts by the difference rather than the absolute value so repeated calls do not add up:
        // stage at 10, new top 30, offset is 20.
        this.originalOffsetTop = originalOffsetTop;
        offsetStageTopAndBottom(originalOffsetTop - getCurrentStageOffsetTopAndBottom());
    }

    @Override
    protected View createStage(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99186")) {
            return (View) ipChange.ipc$dispatch("99186", new Object[]{this, parent});
        }
        Context context = parent.getContext();
        // Inflated with attachToRoot false, so the parent layout adds the returned view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.design_layout_clock, parent, false);
        this.swipeView = (LogoSwipeView) view.findViewById(R.id.swipe_view);
        this.loadingView = (ClockLoadingView) view.findViewById(R.id.loading_view);
        // At density 2.0 this is 176 px, used as the resting offset, the trigger distance and the
        // slingshot distance.
        int refreshHeight = dp(context, 88.0f);
        setTargetFinalOffset(refreshHeight);
        setDistanceToTriggerRefresh(refreshHeight);
        setSlingshotDistance(refreshHeight);
        // The stage is only moved when setOriginalOffsetTop ran before creation, and the recorded
        // top is refreshed so later relative offsets start from the moved position.
        if (this.originalOffsetTop != 0) {
            view.offsetTopAndBottom(this.originalOffsetTop);
            this.mCurrentStageOffsetTop = view.getTop();
        }
        this.minTranY = -dp(context, 44.0f);
        return view;
    }

    @Override
    protected void onEnter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99237")) {
            ipChange.ipc$dispatch("99237", new Object[]{this});
            return;
        }
        // Moves to the refreshing position and starts the loader directly, without the fade that a
        // user drag plays.
        animateToCorrectPosition();
        this.loadingView.setVisibility(0);
        this.loadingView.startAnimate();
    }

    @Override
    protected void onReset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99248")) {
            ipChange.ipc$dispatch("99248", new Object[]{this});
            return;
        }
        // fadeAnimate leaves the swipe view at alpha 0 and the loader mid-scale, so both are
        // brought back to 1 here before the next drag.
        this.swipeView.setAlpha(1.0f);
        this.swipeView.setScaleX(1.0f);
        this.swipeView.setScaleY(1.0f);
        this.swipeView.setShouldDraw(false);
        this.swipeView.setVisibility(8);
        // Parks the swipe view at minTranY so the next onSwiping slides it down from the same
        // start.
        this.swipeView.setTranslationY(this.minTranY);
        this.loadingView.setAlpha(1.0f);
        this.loadingView.setScaleX(1.0f);
        this.loadingView.setScaleY(1.0f);
        this.loadingView.stopAnimate();
        this.loadingView.setVisibility(8);
        // Cancelling stops a fade in progress from changing the views after reset; the field is
        // cleared so a later reset does not cancel it twice.
        if (this.fadeAnimatorSet != null) {
            this.fadeAnimatorSet.cancel();
            this.fadeAnimatorSet = null;
        }
    }

    @Override
    protected void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99274")) {
            ipChange.ipc$dispatch("99274", new Object[]{this});
            return;
        }
        super.onStart();
        this.loadingView.setVisibility(0);
        this.loadingView.startAnimate();
    }

    @Override
    protected void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99284")) {
            ipChange.ipc$dispatch("99284", new Object[]{this});
            return;
        }
        super.onStop();
        // Returns the header to its start before the loader is hidden.
        animateToStartPosition();
        this.loadingView.stopAnimate();
        this.loadingView.setVisibility(8);
    }

    @Override
    protected void onSwiping(float originalDragPercent, float dragPercent, int dragToOffset, int targetTopOffset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99290")) {
            ipChange.ipc$dispatch("99290", new Object[]{this, Float.valueOf(originalDragPercent), Float.valueOf(dragPercent), Integer.valueOf(dragToOffset), Integer.valueOf(targetTopOffset)});
            return;
        }
        // The content follows the drag in every state, but the swipe view only reacts when no
        // refresh is running.
        offsetTargetTopAndBottom(dragToOffset);
        if (!isRefreshing()) {
            this.swipeView.setVisibility(0);
            this.swipeView.setPercent(dragPercent);
            // Slides from minTranY to 0 as the drag grows: with minTranY -88, percent 0 gives -88,
            // 0.5 gives -44, 1 gives 0.
            this.swipeView.setTranslationY((1.0f - dragPercent) * this.minTranY);
        }
    }

    @Override
    protected void onEndSwipe(float dragPercent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99226")) {
            ipChange.ipc$dispatch("99226", new Object[]{this, Float.valueOf(dragPercent)});
        } else if (isRefreshing()) {
            if (dragPercent > getDistanceToTriggerRefresh()) {
                animateToCorrectPosition();
            }
        } else if (dragPercent > getDistanceToTriggerRefresh()) {
            // A refresh triggered by the drag gets the fade from swipe view to loader; a release
            // below the threshold just returns to start.
            setRefreshing(true, true);
            fadeAnimate();
        } else {
            animateToStartPosition();
        }
    }

    @Override
    protected void onScroll(int direction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99262")) {
            ipChange.ipc$dispatch("99262", new Object[]{this, Integer.valueOf(direction)});
        }
    }

    private void fadeAnimate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99216")) {
            ipChange.ipc$dispatch("99216", new Object[]{this});
        } else if (this.swipeView.getVisibility() == 0) {
            // The swipe view grows to 1.1 and then shrinks to 0, giving a short pop before it
            // disappears.
            ValueAnimator swipeAnimator = ValueAnimator.ofFloat(new float[]{1.0f, 1.1f, 0.0f});
            swipeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "99523")) {
                        ipChange.ipc$dispatch("99523", new Object[]{this, animation});
                        return;
                    }
                    float value = ((Float) animation.getAnimatedValue()).floatValue();
                    // Alpha is capped at 1 so it holds at full while the scale is above 1 and only
                    // fades on the way down: 1.05 gives alpha 1, 0.4 gives alpha 0.4.
                    ClockRefreshManager.this.swipeView.setAlpha(Math.min(value, 1.0f));
                    ClockRefreshManager.this.swipeView.setScaleX(value);
                    ClockRefreshManager.this.swipeView.setScaleY(value);
                }
            });
            swipeAnimator.addListener(new AnimatorListenerAdapter() {

                private static transient IpChange $ipChange;

                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "99494")) {
                        ipChange.ipc$dispatch("99494", new Object[]{this, animation});
                    } else {
                        // Hidden on both end and cancel so it never stays visible at a partial
                        // scale.
                        ClockRefreshManager.this.swipeView.setVisibility(8);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "99483")) {
                        ipChange.ipc$dispatch("99483", new Object[]{this, animation});
                    } else {
                        ClockRefreshManager.this.swipeView.setVisibility(8);
                    }
                }
            });
            swipeAnimator.setDuration(190);
            swipeAnimator.setInterpolator(new AccelerateInterpolator());
            // The loader is set to zero before the set starts, so it stays invisible while the
            // swipe animation runs first.
            this.loadingView.setAlpha(0.0f);
            this.loadingView.setScaleX(0.0f);
            this.loadingView.setScaleY(0.0f);
            ValueAnimator loadingAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "99339")) {
                        ipChange.ipc$dispatch("99339", new Object[]{this, animation});
                        return;
                    }
                    float value = ((Float) animation.getAnimatedValue()).floatValue();
                    ClockRefreshManager.this.loadingView.setAlpha(value);
                    ClockRefreshManager.this.loadingView.setScaleX(value);
                    ClockRefreshManager.this.loadingView.setScaleY(value);
                }
            });
            loadingAnimator.setDuration(190);
            loadingAnimator.setInterpolator(new DecelerateInterpolator());
            this.fadeAnimatorSet = new AnimatorSet();
            // Played one after the other, so the whole fade takes 380 ms: 190 ms to shrink the
            // swipe view, then 190 ms to grow the loader.
            this.fadeAnimatorSet.playSequentially(new Animator[]{swipeAnimator, loadingAnimator});
            this.fadeAnimatorSet.start();
        }
    }

    private static int dp(Context context, float dp) {
        IpChange ipChange = $ipChange;
        // Turns dp into rounded pixels with the display density: 44dp at density 2.75 is 121 px.
        return AndroidInstantRuntime.support(ipChange, "99200") ? ((Integer) ipChange.ipc$dispatch("99200", new Object[]{context, Float.valueOf(dp)})).intValue() : Math.round(context.getResources().getDisplayMetrics().density * dp);
    }
}
