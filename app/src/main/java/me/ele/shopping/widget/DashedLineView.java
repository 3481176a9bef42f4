/*
 * Draws a single dashed line along the longer side of the view, with its thickness equal to the
 * shorter side. Dash length and colour come from layout attributes, and the colour defaults to
 * white.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import me.ele.base.utils.ResourceUtils;
import me.ele.shopping.R;

public class DashedLineView extends View {

    private Paint paint;
    private PathEffect effects;
    private Path path;

    public DashedLineView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DashedLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.sp_DashedLineView);
        // styleable indices: 0 dash width, 1 dash color
        float dashWidth = a.getDimensionPixelSize(0, 0);
        int dashColor = a.getColor(1, ResourceUtils.getColor(R.color.eb_white));
        a.recycle();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(dashColor);
        paint.setAntiAlias(true);
        path = new Path();
        // Dashes and gaps share one length with phase 0. For example, dashWidth 6 gives a 6px dash
        // followed by a 6px gap, starting with a dash at the path origin.
        effects = new DashPathEffect(new float[]{dashWidth, dashWidth, dashWidth, dashWidth}, 0);
        paint.setPathEffect(effects);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getMeasuredHeight();
        int w = getMeasuredWidth();
        path.moveTo(0, 0);
        if (h <= w) {
            paint.setStrokeWidth(h);
            path.lineTo(w, 0);
        } else {
            paint.setStrokeWidth(w);
            path.lineTo(0, h);
        }
        canvas.drawPath(path, paint);
    }

}
