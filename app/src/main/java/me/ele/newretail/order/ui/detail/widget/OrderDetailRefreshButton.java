/*
 * Button holding a single icon that acts as either a refresh trigger or a locate trigger, chosen
 * by the current ButtonAction2. The spin animator and the click handler are created in
 * onAttachedToWindow. The animator is ended and dropped in onDetachedFromWindow, so the button
 * only reacts to clicks after it is attached. A REFRESH click starts an endless spin and calls the
 * refresh listener, and the caller must later call stopRefresh to end the spin. A LOCATE click
 * switches the mode back to REFRESH before calling the locate listener.
 */
package me.ele.newretail.order.ui.detail.widget;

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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.SafeClickListener2;

public class OrderDetailRefreshButton extends FrameLayout {

    /**
     * Milliseconds for one full 360-degree turn; also scales the delay computed in stopRefresh.
     */
    private static final int DURATION = 300;
    /**
     * When this hook supports a method's key, that method hands its arguments to the hook and
     * returns without running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private ImageView icon;
    private ValueAnimator mAnimator;
    /**
     * Starts as REFRESH, so the icon stays not activated until setAction(LOCATE) is called.
     */
    private ButtonAction2 mAction = ButtonAction2.REFRESH;
    private OnRefreshListener mOnRefreshListener;
    private OnLocateListener mOnLocateListener;

    public enum ButtonAction2 {
        REFRESH,
        LOCATE
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8720")) {
            ipChange.ipc$dispatch("8720", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // A fresh animator is built on each attach because detach sets the field to null.
        mAnimator = ValueAnimator.ofFloat(0, 360);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8797")) {
                    ipChange.ipc$dispatch("8797", new Object[]{this, animation});
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                icon.setRotation(value);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8781")) {
                    ipChange.ipc$dispatch("8781", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
            }
        });
        mAnimator.setDuration(DURATION);
        // -1 is ValueAnimator.INFINITE: the icon keeps turning until end() is called from
        // stopRefresh or on detach.
        mAnimator.setRepeatCount(-1);
        setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8767")) {
                    ipChange.ipc$dispatch("8767", new Object[]{this, v});
                    return;
                }
                if (mAction == ButtonAction2.REFRESH) {
                    if (mAnimator.isRunning()) {
                        //loading动画中，点击无反应
                        return;
                    }
                    // Because the spin starts before the listener is notified, further clicks
                    // during the refresh are ignored by the isRunning check above.
                    mAnimator.start();
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                } else {
                    //action为locate时，需重新切回refresh
                    setAction(ButtonAction2.REFRESH);
                    // Listeners may be null; a click with no listener set still switches the mode.
                    if (mOnLocateListener != null) {
                        mOnLocateListener.onLocate();
                    }
                }
            }
        });
    }

    public OrderDetailRefreshButton(@NonNull Context context) {
        this(context, null);
    }

    public OrderDetailRefreshButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout must contain a view with id icon, otherwise the setRotation call
        // below fails on a null view.
        inflate(context, R.layout.nr_od_view_detail_refresh_button, this);
        icon = findViewById(R.id.icon);
        icon.setRotation(0);
        // ViewCompat applies the 1-pixel elevation only where the platform supports elevation.
        ViewCompat.setElevation(this, 1);
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8728")) {
            ipChange.ipc$dispatch("8728", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Ending the animator stops the endless spin. Setting the field to null lets the next
        // attach build a new animator and turns a pending stopRefresh runnable into a no-op.
        if (mAnimator != null) {
            mAnimator.end();
            mAnimator = null;
        }
    }

    public void setAction(ButtonAction2 action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8732")) {
            ipChange.ipc$dispatch("8732", new Object[]{this, action});
            return;
        }
        // Setting the same action twice does nothing, so the activated state changes only on a
        // real switch.
        if (mAction == action) {
            return;
        }
        mAction = action;
        // Activated is true only in LOCATE mode, so the icon's drawable state follows the mode.
        icon.setActivated(mAction == ButtonAction2.LOCATE);
    }

    public void stopRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8756")) {
            ipChange.ipc$dispatch("8756", new Object[]{this});
            return;
        }
        // The delay grows with the current angle. At 180 degrees it is 180/360*300 = 150 ms, and
        // at 0 degrees it is 0. The int cast truncates, so 359 degrees gives 299 ms.
        final int duration = (int) (icon.getRotation() / 360 * DURATION);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8687")) {
                    ipChange.ipc$dispatch("8687", new Object[]{this});
                    return;
                }
                if (mAnimator != null) {
                    // end() jumps the animator to its final value, so the update listener sets the
                    // icon to 360 degrees, which looks the same as 0.
                    mAnimator.end();
                }

            }
        }, duration);
    }

    /**
     * Only one listener is kept: a new call replaces the old one, and passing null clears it.
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8751")) {
            ipChange.ipc$dispatch("8751", new Object[]{this, onRefreshListener});
            return;
        }
        mOnRefreshListener = onRefreshListener;
    }

    public void setOnLocateListener(OnLocateListener onLocateListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8747")) {
            ipChange.ipc$dispatch("8747", new Object[]{this, onLocateListener});
            return;
        }
        mOnLocateListener = onLocateListener;
    }

    public interface OnLocateListener {
        void onLocate();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
