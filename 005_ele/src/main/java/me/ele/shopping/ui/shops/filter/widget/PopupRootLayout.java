/*
 * FrameLayout that, when it sits in a window, grows its measured height by the negated window y
 * offset. It also adds the status bar height when the given height is below the screen height.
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Find the window's layout params by walking up the parent chain
        ViewGroup.LayoutParams layoutParams;
        // Starts at this view and climbs through ViewGroup parents; it stops with null params if
        // it reaches a parent that is not a ViewGroup, or the top.
        ViewGroup group = this;
        while (true) {
            if (group == null) {
                layoutParams = null;
                break;
            }
            layoutParams = group.getLayoutParams();
            if (layoutParams instanceof WindowManager.LayoutParams) {
                break;
            }
            group = (group.getParent() == null || !(group.getParent() instanceof ViewGroup)) ? null : (ViewGroup) group.getParent();
        }
        int statusHeight = 0;
        if (layoutParams != null) {
            statusHeight = -((WindowManager.LayoutParams) layoutParams).y;
        }
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // Example: size 1600, screen 1920, status bar 60 and window y -40 give 40 + 60 + 1600 =
        // 1700, keeping the original mode. With a size of 1920 or more, only the y term is added.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((statusHeight + (DisplayUtils.getScreenHeight() > size ? DisplayUtils.getStatusBarHeight() : 0)) + size, mode));
    }
}
