/*
 * Rounded frame layout that takes a touch gesture away from its children once the finger has been
 * dragged far enough downward.
 */
package me.ele.search.xsearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.container.widget.RoundedFrameLayout;

public class PopupActivitySlideFrameLayout extends RoundedFrameLayout {
    private static transient IpChange $ipChange;
    /**
     * Raw screen Y of the last ACTION_DOWN, which is the baseline for every later event in that
     * gesture.
     */
    private float mDownTouchY;

    public PopupActivitySlideFrameLayout(@NonNull Context context) {
        super(context);
    }

    public PopupActivitySlideFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupActivitySlideFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3760")) {
            return (boolean) change.ipc$dispatch("3760", new Object[]{this, ev});
        }

        int action = ev.getActionMasked();
        float y = ev.getRawY();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownTouchY = y;
            return false;
        }
        // Intercepts once the finger is at least ten touch slops below where it went down; with a
        // slop of 8px, that means 80px. Upward moves and shorter moves return false and stay with
        // the children. Raw coordinates keep the distance independent of this view's own position.
        return !(y - mDownTouchY < ViewConfiguration.get(getContext().getApplicationContext()).getScaledTouchSlop() * 10);
    }
}
