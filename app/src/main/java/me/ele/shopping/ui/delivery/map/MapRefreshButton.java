/*
 * Map button that either refreshes, spinning its icon while a refresh runs, or triggers the locate
 * listener, with the icon's activated state marking LOCATE mode. The spin animator and the click
 * handler are set up in onAttachedToWindow, and the animator is ended and cleared in
 * onDetachedFromWindow. A click in REFRESH mode starts the spin and notifies the refresh listener
 * unless a spin is already running. A click in LOCATE mode switches back to REFRESH and notifies
 * the locate listener. stopRefresh ends the spin after a delay.
 */
package me.ele.shopping.ui.delivery.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;

import me.ele.shopping.R;

public class MapRefreshButton extends FrameLayout {

    public enum Mode {
        REFRESH,
        LOCATE
    }

    private static final int DURATION = 300;

    private ImageView icon;
    /**
     * Starts as REFRESH and changes only through setAction, which keeps the icon's activated state
     * in step.
     */
    private Mode mAction = Mode.REFRESH;
    private ValueAnimator mAnimator;

    private OnRefreshListener mOnRefreshListener;
    private OnLocateListener mOnLocateListener;

    public MapRefreshButton(@NonNull Context context) {
        this(context, null);
    }

    public MapRefreshButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.sp_view_map_refresh_button, this);
        icon = (ImageView) findViewById(R.id.sp_refresh_icon);
        icon.setRotation(0);

        ViewCompat.setElevation(this, 1f);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One full turn from 0 to 360 degrees every DURATION ms, repeated until ended, written
        // straight into the icon's rotation.
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                icon.setRotation(animatedValue);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (mAction == Mode.REFRESH) {
                    // Clicks during a running spin are ignored, so onRefresh fires at most once
                    // per spin.
                    if (!mAnimator.isRunning()) {
                        mAnimator.start();
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh();
                        }
                    }
                } else {
                    // Switching back first means the next click refreshes instead of locating
                    // again.
                    setAction(Mode.REFRESH);
                    if (mOnLocateListener != null) {
                        mOnLocateListener.onLocate();
                    }
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.end();
            mAnimator = null;
        }
    }

    public void setAction(Mode action) {
        // Repeated calls with the current mode do nothing.
        if (mAction != action) {
            mAction = action;
            icon.setActivated(mAction == Mode.LOCATE);
        }
    }

    public void stopRefresh() {
        // delay scales with the icon's current rotation within one turn
        int time = (int) (icon.getRotation() / 360f * DURATION);
        // With DURATION 300, an icon at 120 degrees waits 100 ms before the animator is ended.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The button may have been detached while waiting, and detaching clears mAnimator.
                if (mAnimator != null) {
                    mAnimator.end();
                }
            }
        }, time);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    public void setOnLocateListener(OnLocateListener onLocateListener) {
        mOnLocateListener = onLocateListener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLocateListener {
        void onLocate();
    }
}
