/*
 * A FrameLayout that enlarges its measured height before measuring its children. It walks up to
 * the first ancestor that carries window layout params and negates their vertical offset. It adds
 * that to the offered height, plus the status bar height when the screen is taller than the
 * offered height.
 */
package me.ele.shopping.ui.shops.filter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import me.ele.DisplayUtils;

public class PopupRootLayout extends FrameLayout {
    public PopupRootLayout(Context context) {
        this(context, null);
    }

    public PopupRootLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Extends the measured height by the window's vertical offset, plus the status bar height
     * when the screen is taller than the given height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stays 0 when no ancestor carries window layout params, so only the status bar term can
        // change the height.
        int statesPosition = 0;
        ViewGroup parent = this;
        WindowManager.LayoutParams lp = null;
        while (parent != null) {
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            if (layoutParams instanceof WindowManager.LayoutParams) {
                lp = (WindowManager.LayoutParams) layoutParams;
                break;
            }

            // Ends the walk when the parent is missing or is not a ViewGroup.
            parent = parent.getParent() != null && parent.getParent() instanceof ViewGroup ? (ViewGroup) parent.getParent() : null;
        }

        if (lp != null) {
            statesPosition = -lp.y;
        }

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: size 1000, screen 1920, lp.y -50 and status bar 60 give 1000 + 50 + 60 = 1110;
        // the spec mode is kept unchanged.
        if (DisplayUtils.getScreenHeight() > height) {
            height += statesPosition + DisplayUtils.getStatusBarHeight();
        } else {
            height += statesPosition;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, mode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
