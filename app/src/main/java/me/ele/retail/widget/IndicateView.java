/*
 * Draws a stroked three-point polyline whose bend follows a percent value, with separate formulas
 * for a head and a foot shape. Callers set the flag with setHead and then feed setPercent, which
 * stores the value, maps it to paint alpha and requests a redraw. onDraw rebuilds the path from
 * the current size on every pass. At percent 1 every point lies on the vertical centre, giving a
 * flat line, and lower values pull the ends and the middle apart.
 */
package me.ele.retail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import me.ele.retail.R;
import me.ele.retail.util.ScreenUtil;

public class IndicateView extends View {
    public static final String TAG = "IndicateView";
    /**
     * Stroke width in pixels. It is also the horizontal inset of the end points and the vertical
     * margin in the head formula, so the rounded caps stay inside the view.
     */
    public static final int STROKE_WIDTH = ScreenUtil.dp2px(3.0f);

    public Paint paint;
    public Path path;
    public float percent = 0.5f;
    public boolean head;

    public IndicateView(Context context) {
        super(context);
        init();
    }

    public IndicateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IndicateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    private void init() {
        path = new Path();
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.re_color_bc));
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }

    /**
     * Alpha follows the same value: 0.5 gives (int) 127.5 = 127, and 1 gives fully opaque 255.
     */
    public void setPercent(float percent) {
        this.percent = percent;
        paint.setAlpha((int) (255 * percent));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // reset clears the previous frame's segments, so each draw holds only the current three
        // points.
        path.reset();
        // Head trace with height 40, stroke 6 and percent 0.5: the offset is 0.5*0.5*(40-12) = 7,
        // so the ends sit at y=13 and the middle at y=27, forming a downward V. At percent 0 the
        // ends reach y=6 and the middle y=34.
        if (head) {
            path.moveTo(STROKE_WIDTH, (float) (getHeight() * 0.5 - (1 - percent) * 0.5 * (
                    getHeight() - STROKE_WIDTH * 2)));
            path.lineTo(getWidth() / 2, (float) (getHeight() * 0.5 + (1 - percent) * 0.5 * (
                    getHeight() - STROKE_WIDTH * 2)));
            path.lineTo(getWidth() - STROKE_WIDTH, (float) (getHeight() * 0.5 - (1 - percent) *
                    0.5 * (getHeight() - STROKE_WIDTH * 2)));
        } else {
            path.moveTo(STROKE_WIDTH, (float) (getHeight() * 0.5 + (1 - percent) * 0.5 * (
                    getHeight() - STROKE_WIDTH * 2)));
            path.lineTo(getWidth() / 2, (float) (getHeight() * 0.5 + (1 - percent) * 0.5 * (
                    getHeight() + STROKE_WIDTH * 2)));
            path.lineTo(getWidth() - STROKE_WIDTH, (float) (getHeight() * 0.5 + (1 - percent) *
                    0.5 * (getHeight() - STROKE_WIDTH * 2)));
        }

        canvas.drawPath(path, paint);
    }
}
