package me.ele.message.entity;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;

import com.google.android.material.appbar.AppBarLayout;

public class SettingBehavior extends AppBarLayout.ScrollingViewBehavior {
    public SettingBehavior(){
        super();
    }

    public SettingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        super.onLayoutChild(parent, child, layoutDirection);
        // Always lays out below the parent's first child, whichever view that is; with no children
        // the layout from super stays.
        View dependency = parent.getChildAt(0);
        if (dependency != null) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();

            final Rect available = new Rect();
            // The bottom edge adds the first child's bottom, so the available area reaches below
            // the parent by that height.
            available.set(parent.getPaddingLeft() + lp.leftMargin,
                    dependency.getBottom() + lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() + dependency.getBottom()
                            - parent.getPaddingBottom() - lp.bottomMargin);

            final Rect out = new Rect();
            // Gravity 0 means unset, so fall back to start-top, which mirrors in right-to-left
            // layouts.
            final int absoluteGravity = lp.gravity == 0 ? GravityCompat.START | Gravity.TOP : lp.gravity;

            GravityCompat.apply(absoluteGravity, child.getMeasuredWidth(),
                    child.getMeasuredHeight(), available, out, layoutDirection);

            child.layout(out.left, out.top, out.right, out.bottom);
        }

        // Returning true tells the parent this behavior placed the child, so it does no layout of
        // its own.
        return true;
    }
}
