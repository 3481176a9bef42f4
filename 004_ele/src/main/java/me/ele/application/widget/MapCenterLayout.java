/*
 * Lays out its first four children by position rather than by RelativeLayout rules. Child 0 goes
 * at the top left at its measured size and child 1 is centered. Child 2 is horizontally centered
 * with its bottom on the vertical midline, and child 3 is stacked directly on top of child 2.
 * Measuring and layout are both shifted by bottomOffset, and a divider line is drawn along the
 * bottom edge after the children.
 */
package me.ele.application.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import me.ele.application.R;
import me.ele.DisplayUtils;
import me.ele.component.widget.AspectRatioRelativeLayout;
import me.ele.ResourceUtils;

public class MapCenterLayout extends AspectRatioRelativeLayout {

    int bottomOffset = DisplayUtils.dp2px(108f) + 1;

    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapCenterLayout(Context context) {
        this(context, null);
    }

    public MapCenterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapCenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        dividerPaint.setColor(ResourceUtils.getColor(R.color.color_ddd));
        dividerPaint.setStrokeWidth(DisplayUtils.dp2px(1f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adding to the spec raises its size part by bottomOffset while keeping the mode, as long
        // as the sum stays within the size bits.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec + bottomOffset);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // t and b are moved up by bottomOffset before the base layout, and the shifted t is then
        // added to each child's top below.
        t -= bottomOffset;
        b -= bottomOffset;

        super.onLayout(changed, l, t, r, b);

        // With three or fewer children the superclass layout stands, since the index-based
        // placement needs four.
        if (getChildCount() <= 3) {
            return;
        }

        View baseView = getChildAt(0);
        View mapView = getChildAt(1);
        View cursorView = getChildAt(2);
        View tipView = getChildAt(3);

        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();

        int cursorWidth = cursorView.getMeasuredWidth();
        int cursorHeight = cursorView.getMeasuredHeight();
        int cursorL = (parentWidth - cursorWidth) / 2;
        // With a parent height of 600 and a cursor height of 80, cursorT = t + 220, so the
        // cursor's bottom touches the midline at t + 300.
        int cursorT = t + parentHeight / 2 - cursorHeight;

        int tipWidth = tipView.getMeasuredWidth();
        int tipHeight = tipView.getMeasuredHeight();
        int tipL = (parentWidth - tipWidth) / 2;
        int tipT = t + parentHeight / 2 - tipHeight;

        int mapWidth = mapView.getMeasuredWidth();
        int mapHeight = mapView.getMeasuredHeight();
        int mapL = (parentWidth - mapWidth) / 2;
        int mapT = t + (parentHeight - mapHeight) / 2;

        baseView.layout(l, t, l + baseView.getMeasuredWidth(), t + baseView.getMeasuredHeight());
        cursorView.layout(cursorL, cursorT, cursorL + cursorWidth, cursorT + cursorHeight);
        // the tip sits directly above the cursor
        tipView.layout(tipL, tipT - cursorHeight, tipL + tipWidth, tipT - cursorHeight + tipHeight);
        mapView.layout(mapL, mapT, mapL + mapWidth, mapT + mapHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so it lies over them, at y equal to the measured height.
        canvas.drawLine(0, getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight(), dividerPaint);
    }
}
