/*
 * Clips everything its children draw to a rounded rectangle the size of the view, using the radius
 * from the corner attribute. The clip path is rebuilt whenever the size changes, and dispatchDraw
 * applies it around the children's drawing.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.ele.shopping.R;

public class ClipRoundLayout extends FrameLayout {
    private Path clipPath = new Path();
    private RectF clipBounds;
    private int cornerRadius;

    public ClipRoundLayout(Context context) {
        this(context, null);
    }

    public ClipRoundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipRoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.sp_ClipRoundLayout);
        cornerRadius = (int) array.getDimension(R.styleable.sp_ClipRoundLayout_corner, 0);
        array.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int old_w, int old_h) {
        // The path is reset and rebuilt on each size change, so the rounded corners follow the new
        // width and height.
        clipBounds = new RectF(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(clipBounds, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // Restoring to this saved count removes the clip once the children are drawn.
            int save = canvas.save();
            canvas.clipPath(clipPath);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            super.dispatchDraw(canvas);
            canvas.restoreToCount(save);
        } catch (Exception e) {
            super.dispatchDraw(canvas);
            e.printStackTrace();
        }
    }
}
