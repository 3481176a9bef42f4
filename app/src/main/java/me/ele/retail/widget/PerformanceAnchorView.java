/*
 * A view that takes up no space and draws nothing, and logs each measure, layout and draw callback
 * that reaches it at error level under TAG.
 */
package me.ele.retail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class PerformanceAnchorView extends View {
    public static final String TAG = "d-PerformanceAnchorView";

    public PerformanceAnchorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PerformanceAnchorView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.e(TAG, "onMeasure() called with: " + "widthMeasureSpec = [" + widthMeasureSpec + "], heightMeasureSpec = [" + heightMeasureSpec + "]");
        // Every measure pass reports 0 by 0, whatever the specs ask for.
        setMeasuredDimension(0, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Log.e(TAG, "onDraw() called with: " + "canvas = [" + canvas + "]");
    }

    @Override
    public void draw(Canvas canvas) {
        // Skipping super.draw means the background and onDraw are not drawn through this path, so
        // this log line is all a draw call produces.
        Log.e(TAG, "draw() called with: " + "canvas = [" + canvas + "]");
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.e(TAG, "onLayout() called with: " + "changed = [" + changed + "], left = [" + l + "], top = [" + t + "], right = [" + r + "], bottom = [" + b + "]");
    }
}
