/*
 * A LinearLayout that acts as a dismiss-on-touch overlay: it never delivers touches to its
 * children and hides itself on the first touch it receives.
 */
package me.ele.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class PermissionContainer extends LinearLayout {

    public PermissionContainer(Context context) {
        super(context);
    }

    public PermissionContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PermissionContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PermissionContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Hides itself on any touch and never consumes the event.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super.dispatchTouchEvent is never called, so children inside this container receive no
        // touch events.
        if (getVisibility() == View.VISIBLE) setVisibility(GONE);
        // Returning false on the down event means the rest of that gesture is not sent here, and
        // the parent can offer the touch to views behind this one.
        return false;
    }
}
