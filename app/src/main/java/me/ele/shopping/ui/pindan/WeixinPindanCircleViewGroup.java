/*
 * A view group that paints a background and two translucent concentric circles and centers its
 * single child on them. onMeasure derives every size from the width: cellSize is a sixth of it,
 * the default height is three cells, and the center sits one and a half cells above the bottom.
 * onLayout and onDraw read those stored values, so they rely on a measure pass having run first.
 */
package me.ele.shopping.ui.pindan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.ele.ColorUtils;
import me.ele.R;

public class WeixinPindanCircleViewGroup extends ViewGroup {

    private static final int GRID_DIVISIONS = 6;

    //constant to create diagram
    private static final double OUTER_RING_SCALE = 0.4;
    private static final double INNER_RING_SCALE = 0.2;
    private static final double RING_STEP = 0.1;
    private static final int RING_COUNT = 3;
    private static final double PULSE_SCALE = 1.2;
    private static final int MAX_ALPHA = 255;

    private int centerX, centerY;
    private int cellSize;
    private int radius;

    public WeixinPindanCircleViewGroup(Context context) {
        this(context, null, 0);
    }

    public WeixinPindanCircleViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeixinPindanCircleViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default; clearing this flag lets the circles be painted.
        setWillNotDraw(false);
    }

    private void drawRing(Canvas canvas, int radius, double alpha) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // alpha is a fraction of MAX_ALPHA, so 0.1 gives 25 and 0.2 gives 51.
        int actualAlpha = (int) (alpha * MAX_ALPHA);
        paint.setColor(ColorUtils.parseColor("99ddff"));
        paint.setAlpha(actualAlpha);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);

        // Each ring uses one alpha for two passes: a 1-pixel stroke, then a filled disc of the
        // same radius.
        canvas.drawCircle(centerX, centerY, radius, paint);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ColorUtils.parseColor("5ceb34"));
        paint.setAlpha(actualAlpha);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, radius, paint);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int bgColor = getResources().getColor(R.color.green_weixin_pindan);
        canvas.drawColor(bgColor);

        // For a width of 600: cellSize is 100, margin 33, middleRadius (100+33)*1.2 = 159 and
        // outer radius (33+159)*1.2 = 230.
        int margin = cellSize / RING_COUNT;
        int middleRadius = (int) ((cellSize + margin) * PULSE_SCALE);

        //outer circle
        drawRing(canvas, (int) ((margin + middleRadius) * PULSE_SCALE), RING_STEP);

        //mid circle
        drawRing(canvas, middleRadius, INNER_RING_SCALE);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // Centers the child on (centerX, centerY) at its measured size; only the first child
            // is ever placed.
            int childLeft = centerX - child.getMeasuredWidth() / 2;
            int childTop = centerY - child.getMeasuredHeight() / 2;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cWidth = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        cellSize = cWidth / GRID_DIVISIONS;
        // Asks for three cells of height against the spec; an unconstrained 600 wide view becomes
        // 300 tall, with centerY 150.
        int cHeight = resolveSize((cWidth / GRID_DIVISIONS) * 3, heightMeasureSpec);
        centerX = cWidth / 2;
        centerY = cHeight - (cellSize * 3) / 2;
        radius = cellSize / 2;
        setMeasuredDimension(cWidth, cHeight);

        // More than one child is rejected except in the layout editor.
        if (getChildCount() > 1 && !isInEditMode()) {
            throw new IllegalStateException("WeixinPindanCircleViewGroup can host only one direct child");
        }

        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // Both specs start from an exact (cellSize + radius) * 2, which is 300 for cellSize
            // 100, combined with the child's layout params; childLeft and childTop hold width and
            // height specs.
            int childLeft = getChildMeasureSpec(
                    MeasureSpec.makeMeasureSpec((cellSize + radius) * 2, MeasureSpec.EXACTLY),
                    0,
                    child.getLayoutParams().width);
            int childTop = getChildMeasureSpec(
                    MeasureSpec.makeMeasureSpec((cellSize + radius) * 2, MeasureSpec.EXACTLY),
                    0,
                    child.getLayoutParams().height);
            child.measure(childLeft, childTop);
        }


    }
}
