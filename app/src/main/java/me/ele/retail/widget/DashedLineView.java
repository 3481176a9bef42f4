/*
 * Draws one dashed line that fills the view. The line is horizontal when the view is no taller
 * than it is wide, and vertical otherwise. All three constructors call init, which reads the dash
 * length and colour from styled attributes once and builds the paint and path. onDraw then picks
 * the orientation from the measured size and uses the smaller dimension as the stroke thickness.
 */
package me.ele.retail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import me.ele.base.utils.ResourceUtils;
import me.ele.retail.R;

/**
 * 绘制虚线
 */
public class DashedLineView extends View {
    public PathEffect effects;
    public Paint paint;
    public Path path;

    public DashedLineView(@NonNull Context context) {
        super(context);

        init(context, null, 0);
    }

    public DashedLineView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init(context, attributeSet, 0);
    }

    public DashedLineView(@NonNull Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        init(context, attributeSet, defStyleAttr);
    }

    /**
     * Dash length falls back to 0 and colour to color_9 when the attributes are absent. The
     * TypedArray is recycled right after the two reads because nothing later uses it.
     */
    private void init(@NonNull Context context, AttributeSet attributeSet, int defStyleAttr) {
        TypedArray t = context.obtainStyledAttributes(attributeSet, R.styleable.re_DashedLineView);
        final float DashedLineDistance = t.getDimensionPixelSize(
                R.styleable.re_DashedLineView_re_DashedLineDistance, 0);
        final int MColor = t.getColor(
                R.styleable.re_DashedLineView_re_dashedLineColor,
                ResourceUtils.getColor(R.color.color_9));

        t.recycle();

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(MColor);
        paint.setAntiAlias(true);
        path = new Path();

        // Four equal intervals make dashes and gaps the same length, so a distance of 6px gives
        // 6px on and 6px off. A phase of 0 starts with a dash at the path origin.
        effects = new DashPathEffect(new float[]{
                DashedLineDistance, DashedLineDistance, DashedLineDistance, DashedLineDistance}, 0);
        paint.setPathEffect(effects);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        int height = getMeasuredHeight();
        int width = getMeasuredWidth();

        path.moveTo(0, 0);
        if (height <= width) {
            paint.setStrokeWidth(height);
            path.lineTo(width, 0);
        } else {
            paint.setStrokeWidth(width);
            path.lineTo(0, height);
        }

        canvas.drawPath(path, paint);
    }
}
