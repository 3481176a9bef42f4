/*
 * A pull-to-refresh indicator sits on a two-stage bottom sheet and receives the sheet's slide and
 * refresh callbacks. onSlide shows or hides the inner swipe view and maps the sheet's top between
 * the expanded and second-stage offsets to a translation and a progress percent. onRefresh starts
 * a short animation, marks the indicator as refreshing and notifies the registered listener. The
 * owner must later call stopRefresh, which clears the flag and cancels the animation. Each method
 * first forwards to a registered IpChange handler for its id, if there is one, and then skips its
 * own body.
 */
package me.ele.order.ui.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;

public class RefreshIndicator extends FrameLayout implements
        TwoStagesBottomSheetBehavior.BottomSheetCallback, TwoStagesBottomSheetBehavior.RefreshCallback {

    /**
     * Handler checked at the start of every method; while it is null or does not support the id,
     * the local body runs.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(307491296);
        ReportUtil.addClassCallTime(-1999140013);
        ReportUtil.addClassCallTime(354100610);
    }

    private OrderLogoSwipeView swipeView;
    /**
     * Set by onRefresh and cleared only by stopRefresh, so a second stopRefresh does nothing.
     */
    private boolean isRefreshing = false;
    private RefreshListener listener;

    private AnimatorSet fadeAnimatorSet;
    /**
     * Starting translation, half the view's height upward; it is computed once after the first
     * layout.
     */
    private int minTranslationY;

    @Override
    public void onRefresh(TwoStagesBottomSheetBehavior behavior) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40335")) {
            ipChange.ipc$dispatch("40335", new Object[]{this, behavior});
            return;
        }
        // fadeAnimate runs before the flag is set, and it returns early when the swipe view is
        // hidden; the flag and the listener call still happen in that case.
        fadeAnimate();
        isRefreshing = true;
        if (listener != null) {
            listener.onRefreshTriggered();
        }
    }

    @Override
    public void onSlide(int top, double slideOffset, boolean expandAction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40351")) {
            ipChange.ipc$dispatch("40351", new Object[]{this, top, slideOffset, expandAction});
            return;
        }
        // The indicator is shown only while the user drags toward expansion and the sheet is not
        // fully at offset 1; any other slide hides it and tells the swipe view the refresh is
        // finished.
        if (expandAction && slideOffset < 1) {
            setVisibility(VISIBLE);
            // The reset and title are applied only when the view first turns visible, so later
            // slide events in the same drag keep the view's progress state.
            if (swipeView.getVisibility() != VISIBLE) {
                swipeView.onReset();
                // The title asks the user to release to refresh.
                swipeView.setTitle("松开刷新");
                swipeView.setVisibility(VISIBLE);
            }
        } else {
            setVisibility(GONE);
            swipeView.onRefreshFinished();
            swipeView.setVisibility(GONE);
        }


        // Translation and percent are updated only while top lies in [EXPANDED_OFFSET,
        // SECOND_STAGE_OFFSET).
        if (top < TwoStagesBottomSheetBehavior.SECOND_STAGE_OFFSET && top >= TwoStagesBottomSheetBehavior.EXPANDED_OFFSET) {
            // pull progress between the expanded and the second-stage offset
            double p = (top - TwoStagesBottomSheetBehavior.EXPANDED_OFFSET * 1.0) / (TwoStagesBottomSheetBehavior.SECOND_STAGE_OFFSET - TwoStagesBottomSheetBehavior.EXPANDED_OFFSET * 1.0);
            // The view slides up by the remaining distance to the second stage. For example, with
            // offsets 100 and 300 and top 200, p is 0.5 and the translation is -100; at top 100, p
            // is 0 and the translation is -200.
            top = top - TwoStagesBottomSheetBehavior.SECOND_STAGE_OFFSET;
            swipeView.setTranslationY(top);
            swipeView.setPercent((float) p);
        }
    }

    @Override
    public void onStateChanged(int newState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40376")) {
            // There is no local behaviour, so nothing follows the forwarded call.
            ipChange.ipc$dispatch("40376", new Object[]{this, newState});
        }
    }

    public interface RefreshListener {
        void onRefreshTriggered();
    }

    public RefreshIndicator(Context context) {
        this(context, null);
    }

    public RefreshIndicator(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.od_view_refresh_indicator, this);

        swipeView = (OrderLogoSwipeView) findViewById(R.id.swipe_view);

        // getHeight is still 0 inside the constructor, so the offset is read after the first
        // layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40187")) {
                    ipChange.ipc$dispatch("40187", new Object[]{this});
                    return;
                }
                // The minus sign applies before the integer division, so a height of 201 gives
                // -201 / 2 = -100.
                minTranslationY = -getHeight() / 2;
                swipeView.setTranslationY(minTranslationY);

            }
        });
    }

    public void stopRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40397")) {
            ipChange.ipc$dispatch("40397", new Object[]{this});
            return;
        }
        // stopAnimation is skipped unless onRefresh set the flag first.
        if (isRefreshing) {
            isRefreshing = false;
            stopAnimation();
        }
    }

    public void setColor(@ColorRes int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40385")) {
            ipChange.ipc$dispatch("40385", new Object[]{this, color});
            return;
        }
        // The value passed in is a color resource id, not a color, so it is resolved against the
        // current context first.
        int c = ContextCompat.getColor(getContext(), color);
        swipeView.setLogoColor(c);
    }

    public void setListener(RefreshListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40392")) {
            ipChange.ipc$dispatch("40392", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    private void stopAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40395")) {
            ipChange.ipc$dispatch("40395", new Object[]{this});
            return;
        }
        if (fadeAnimatorSet != null) {
            // Cancelling a set that is still running cancels its child, whose cancel listener
            // calls onRefreshFinished on the swipe view. Nulling the field lets a later call skip
            // this step.
            fadeAnimatorSet.cancel();
            fadeAnimatorSet = null;
        }
    }

    private void fadeAnimate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40328")) {
            ipChange.ipc$dispatch("40328", new Object[]{this});
            return;
        }
        if (swipeView.getVisibility() != VISIBLE) {
            return;
        }
        // A single 190 ms animator, accelerating, wrapped in an AnimatorSet so that stopAnimation
        // can cancel it through fadeAnimatorSet.
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1, 1.1f, 0);
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41254")) {
                    ipChange.ipc$dispatch("41254", new Object[]{this, animation});
                    return;
                }
                // The title is cleared when the animation begins, and the swipe view switches to
                // its refreshing state.
                swipeView.setTitle("");
                swipeView.onRefreshing();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41248")) {
                    ipChange.ipc$dispatch("41248", new Object[]{this, animation});
                    return;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41237")) {
                    ipChange.ipc$dispatch("41237", new Object[]{this, animation});
                    return;
                }
                // This path is reached only through cancellation; onAnimationEnd does nothing
                // locally.
                swipeView.onRefreshFinished();

            }
        });
        fadeAnimator.setDuration(190);
        fadeAnimator.setInterpolator(new AccelerateInterpolator());
        fadeAnimatorSet = new AnimatorSet();
        fadeAnimatorSet.playSequentially(fadeAnimator);
        fadeAnimatorSet.start();
    }
}
