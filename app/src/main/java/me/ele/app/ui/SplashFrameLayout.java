/*
 * Keeps the most recent window insets and applies them to visible children on every measure pass.
 * A static helper, picked once by API level, does the insets work, so the insets stay an untyped
 * Object that either helper version can read. If this layout fits system windows, the constructor
 * has the helper configure how insets reach it. setInsets then stores the new insets and requests
 * a layout, so onMeasure hands them to children.
 */
package me.ele.app.ui;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SplashFrameLayout extends FrameLayout {
    static SplashInsetsHelper insetsHelper;
    /**
     * Null until setInsets is first called, and while null onMeasure gives no insets to any child.
     */
    private Object lastInsets;

    // API 21+ gets the platform insets implementation, older versions the compat one
    static {
        if (Build.VERSION.SDK_INT >= 21) {
            insetsHelper = new SplashInsetsHelperLollipop();
        } else {
            insetsHelper = new SplashInsetsHelperCompat();
        }
    }

    public SplashFrameLayout(Context context) {
        this(context, null);
    }

    public SplashFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (ViewCompat.getFitsSystemWindows(this)) {
            insetsHelper.configureApplyInsets(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Insets are applied only once some have been received and only if this layout itself fits
        // system windows.
        boolean consumeSystemWindowsInsets = this.lastInsets != null && ViewCompat.getFitsSystemWindows(this);
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            // Visibility 8 is View.GONE, so children that take no space are skipped.
            if (child.getVisibility() != 8) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (consumeSystemWindowsInsets) {
                    // children that fit system windows get the insets dispatched, others get them as margins
                    if (ViewCompat.getFitsSystemWindows(child)) {
                        insetsHelper.dispatchChildInsets(child, this.lastInsets);
                    } else {
                        insetsHelper.applyMarginInsets(lp, this.lastInsets);
                    }
                }
            }
        }
    }

    public void setInsets(Object windowInsets) {
        this.lastInsets = windowInsets;
        // Triggers a new measure pass so onMeasure applies the stored insets to the children.
        requestLayout();
    }
}
