/*
 * Renders a button that either refreshes the order with a spinning icon or asks for a location,
 * depending on its current action. A click in REFRESH starts an endlessly repeating 300 ms
 * rotation and calls the refresh listener. A click in LOCATE switches back to REFRESH and calls
 * the locate listener. Callers stop the spin with stopRotationDelayed once their refresh finishes,
 * and detaching from the window ends and drops the animator.
 */
package me.ele.order.ui.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;

import me.ele.ClickTracker;
import me.ele.order.R;

public class OrderDetailRefreshButton extends FrameLayout {

    private static final int ANIMATION_DURATION = 300;

    public enum ButtonAction {
        REFRESH,
        LOCATE
    }

    private ValueAnimator rotateAnimator;
    /**
     * Starts as REFRESH; only setAction and the locate click change it.
     */
    private ButtonAction action = ButtonAction.REFRESH;
    private ImageView icon;

    private OnRefreshListener refreshListener;
    private OnLocateListener locateListener;

    public OrderDetailRefreshButton(@NonNull Context context) {
        this(context, null);
    }

    public OrderDetailRefreshButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.od_view_detail_refresh_button, this);

        icon = ((ImageView) findViewById(R.id.icon));
        icon.setRotation(0);

        // One full turn per cycle; the update listener copies each value onto the icon.
        rotateAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float rotation = (Float) animation.getAnimatedValue();
                icon.setRotation(rotation);
            }
        });
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

        });
        rotateAnimator.setDuration(ANIMATION_DURATION);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);

        setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                if (action == ButtonAction.REFRESH) {
                    // A running animation means a refresh is already in progress, so extra clicks
                    // neither restart it nor call onRefresh again.
                    if (!rotateAnimator.isRunning()) {
                        rotateAnimator.start();
                        if (null != refreshListener)
                            refreshListener.onRefresh();
                    }
                } else {
                    // Switching back also clears the icon's activated state.
                    setAction(ButtonAction.REFRESH);
                    if (null != locateListener)
                        locateListener.onLocate();
                }
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateAnimator != null) {
            rotateAnimator.end();
            // Nulled so the delayed stop below can tell the view has been detached.
            rotateAnimator = null;
        }
    }

    public void setAction(ButtonAction action) {
        if (this.action != action) {
            this.action = action;
            // The activated state marks LOCATE on the icon; nothing changes when the action is
            // already set.
            icon.setActivated(this.action == ButtonAction.LOCATE);
        }
    }

    public void stopRotationDelayed() {
        // The delay grows with the current angle: at 180 degrees it is 150 ms, at 90 degrees 75
        // ms; end then stops the repeating animation.
        final int delay = (int) ((icon.getRotation() / 360.0f) * ANIMATION_DURATION);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != rotateAnimator)
                    rotateAnimator.end();
            }
        }, delay);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLocateListener(OnLocateListener listener) {
        this.locateListener = listener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLocateListener {
        void onLocate();
    }

}
