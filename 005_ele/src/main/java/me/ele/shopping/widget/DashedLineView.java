/*
 * Draws a dashed line along the longer side of the view, with a stroke as thick as the shorter
 * side. The dash and gap lengths both come from the DashedLineDistance attribute. The color comes
 * from dashedLineColor and falls back to a color resource. The paint and path are set up once, and
 * the path gets its segment on each draw.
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

import me.ele.ResourceUtils;
import me.ele.shopping.R;

public class DashedLineView extends View {

    private PathEffect dashEffect;
    private Path dashPath;
    private Paint dashPaint;

    public DashedLineView(Context context) {
        super(context);
        initPaint(context, null, 0);
    }

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs, 0);
    }

    public DashedLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context, attrs, defStyle);
    }

    private void initPaint(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.sp_DashedLineView);
        float distance = a.getDimensionPixelSize(R.styleable.sp_DashedLineView_DashedLineDistance, 0);
        int lineColor = a.getColor(R.styleable.sp_DashedLineView_dashedLineColor, ResourceUtils.getColor(R.color.color_9));
        a.recycle();
        dashPaint = new Paint();
        //必须要设置画笔为STROKE样式，否则将什么都显示不出来
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(lineColor);
        dashPaint.setAntiAlias(true);

        dashPath = new Path();
        // The four equal entries give dashes and gaps of the same length; a distance of 6 draws 6
        // pixels on and 6 off.
        dashEffect = new DashPathEffect(new float[]{distance, distance, distance, distance}, 0);
        dashPaint.setPathEffect(dashEffect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        dashPath.moveTo(0, 0);

        // 如果高比较小，则高为直线的宽
        if (measuredHeight <= measuredWidth) {
            dashPaint.setStrokeWidth(measuredHeight);//设置线宽
            dashPath.lineTo(measuredWidth, 0);
        } else {
            dashPaint.setStrokeWidth(measuredWidth);//设置线宽
            dashPath.lineTo(0, measuredHeight);//设置高度
        }
        canvas.drawPath(dashPath, dashPaint);
    }

}
