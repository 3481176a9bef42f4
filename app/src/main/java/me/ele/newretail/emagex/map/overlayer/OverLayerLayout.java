/*
 * A full-screen overlay container that owns three marker views (user, shop, rider). They are
 * created once in the constructor and exposed through getters for callers to render into.
 * Measuring gives each child its own wrap-content size and sizes the container to the screen,
 * clamped by the parent's limits. Layout places each visible child at its top and left margins, so
 * markers are positioned only through their margins.
 */
package me.ele.newretail.emagex.map.overlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.ele.base.utils.ScreenUtil2;

public class OverLayerLayout extends ViewGroup {
    private MarkerView userMarker;
    private MarkerView shopMarker;
    private MarkerView riderMarker;

    public OverLayerLayout(Context context) {
        this(context, null);
    }

    public OverLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        createMarkerViews(context);
    }

    private void createMarkerViews(Context context) {
        userMarker = new MarkerView(context);
        shopMarker = new MarkerView(context);
        riderMarker = new MarkerView(context);

        // Each child gets MarginLayoutParams because onLayout casts its params to that type.
        addView(userMarker, layoutParams());
        addView(shopMarker, layoutParams());
        addView(riderMarker, layoutParams());
    }

    public MarkerView getUserMarker() {
        return userMarker;
    }

    public MarkerView getShopMarker() {
        return shopMarker;
    }

    public MarkerView getRiderMarker() {
        return riderMarker;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // Falls back to the screen width and height when the parent does not fix the size.
        setMeasuredDimension(measureDimension(ScreenUtil2.getScreenWidth(), widthMeasureSpec),
                measureDimension(ScreenUtil2.getScreenHeight(), heightMeasureSpec));
    }

    private int measureDimension(int defaultDimension, int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY takes the parent's size. AT_MOST takes the smaller of screen size and limit, so
        // a 1080 screen with a 900 limit gives 900. UNSPECIFIED keeps the screen size.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = defaultDimension;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    public ViewGroup.MarginLayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children added from XML also get wrap-content margin params, so any width, height or
        // margins given in the XML are not read.
        return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Gone children take no space and are skipped, while invisible ones are still laid
            // out.
            if (child.getVisibility() == GONE)
                continue;

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Children are never stacked or wrapped, so any with equal margins overlap.
            final int childLeft = lp.leftMargin + l;
            final int childTop = lp.topMargin + t;
            child.layout(childLeft, childTop,
                    childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }
    }

    public ViewGroup.MarginLayoutParams layoutParams() {
        return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false lets children show their pressed state at once instead of after the
        // delay used for scrolling containers.
        return false;
    }
}
