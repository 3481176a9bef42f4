/*
 * A button that either refreshes, with a spinning icon, or triggers a locate action, depending on
 * its current mode. In REFRESH mode a click starts a rotation that repeats every 300 ms and
 * notifies the refresh listener; clicks during the spin are ignored. In LOCATE mode a click
 * switches back to REFRESH and notifies the locate listener. The animator is created when the view
 * is attached and ended and dropped when it is detached, and callers end a spin with stopRefresh.
 */
package me.ele.order.ui.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import me.ele.R;
import me.ele.order.listener.OnViewClickListener;

public class OrderDetailRefreshButton extends FrameLayout {

    /**
     * Length of one full turn, in milliseconds.
     */
    private static final int DURATION = 300;

    private OnRefreshListener mOnRefreshListener;

    private OnLocateListener mOnLocateListener;

    private ImageView icon;

    /**
     * Starts in REFRESH; setAction ignores a call that repeats the current mode.
     */
    private RefreshAction mAction = RefreshAction.REFRESH;

    private ValueAnimator mAnimator;

    public OrderDetailRefreshButton(@NonNull Context context) {
        this(context, null);
    }

    public OrderDetailRefreshButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.od_view_detail_refresh_button, this);

        icon = (ImageView) findViewById(R.id.icon);
        icon.setRotation(0);
        ViewCompat.setElevation(this, 1f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A new animator and click listener are created on every attach, because
        // onDetachedFromWindow discards the old animator.
        mAnimator = ValueAnimator.ofFloat(0, 360);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rotation = (float) animation.getAnimatedValue();
                icon.setRotation(rotation);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        mAnimator.setDuration(DURATION);
        // Repeats without end, so the spin stops only through end() in stopRefresh or on detach.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);

        setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (mAction == RefreshAction.REFRESH) {
                    // Stops repeated taps from firing more refresh callbacks while a refresh is
                    // already spinning.
                    if (mAnimator.isRunning()) {
                        return;
                    }
                    mAnimator.start();
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                } else {
                    setAction(RefreshAction.REFRESH);
                    if (mOnLocateListener != null) {
                        mOnLocateListener.onLocate();
                    }
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mAnimator != null) {
            mAnimator.end();
            mAnimator = null;
        }
    }

    public void setAction(RefreshAction action) {
        if (mAction == action) {
            return;
        }
        mAction = action;
        // The icon's activated state marks LOCATE mode, so a state-based drawable can show a
        // different image.
        icon.setActivated(mAction == RefreshAction.LOCATE);
    }

    public void stopRefresh() {
        // Let the current turn finish before stopping the animation
        int duration = (int) ((icon.getRotation() / 360) * DURATION);
        postDelayed(new Runnable() {

            @Override
            public void run() {
                // The view may have been detached during the delay, which sets the animator to
                // null.
                if (mAnimator != null) {
                    mAnimator.end();
                }
            }
        }, duration);
    }

    public void setOnRefreshListener(OnRefreshListener mOnRefreshListener) {
        this.mOnRefreshListener = mOnRefreshListener;
    }

    public void setOnLocateListener(OnLocateListener onLocateListener) {
        this.mOnLocateListener = onLocateListener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLocateListener {
        void onLocate();
    }

    public enum RefreshAction {
        REFRESH, LOCATE;
    }
}
