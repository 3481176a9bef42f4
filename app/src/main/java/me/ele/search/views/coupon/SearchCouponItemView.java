/*
 * A LinearLayout that paints a coupon-shaped background behind its children: a rounded rectangle
 * with a horizontal gradient fill. It has two round notches on the top and bottom edges and a
 * dashed vertical divider between them, all placed at the x where the first child ends. The paths
 * are kept in fields and rebuilt only when the first child's width or the view's size changes.
 * Each draw then just paints the cached shapes.
 */
package me.ele.search.views.coupon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import me.ele.base.utils.DensityUtils;

public class SearchCouponItemView extends LinearLayout {

    /**
     * Dashes are 6 px on and 8 px off.
     */
    PathEffect pathEffect = new DashPathEffect(new float[]{6, 8}, 0f);
    Path path = new Path();
    Path baseline = new Path();
    Path circle = new Path();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF rectF = new RectF();
    /**
     * The first two stops are white, so the fill stays white across the first child and then
     * blends to the last colour by the right edge.
     */
    int[] shaderColors = new int[]{0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFEDEB};
    /**
     * Cache key for the rebuild check. It starts at 0, so the first draw with a non-zero child
     * width rebuilds.
     */
    int childWidth;
    int cornerRadius = DensityUtils.dipToPx(4f);
    /**
     * These two values are raw pixels, not dp. A notch centred 6 px outside the edge with radius
     * 20 cuts 14 px into the view.
     */
    int notchOffsetY = 6;
    int notchRadius = 20;

    public SearchCouponItemView(Context context) {
        super(context);
        init();
    }


    public SearchCouponItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // Without this, a LinearLayout skips onDraw and the background would never be painted.
        setWillNotDraw(false);
        line.setColor(0xFFE5E5E5);
        line.setPathEffect(pathEffect);
        line.setStyle(Paint.Style.STROKE);
        // The stroke is an eighth of the corner radius: if the radius comes out at 12 px, the line
        // is 1.5 px.
        line.setStrokeWidth(cornerRadius / 8f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    private void drawCouponBkg(Canvas canvas) {
        // With no children nothing is drawn, because the divider position comes from the first
        // child.
        if (getChildCount() > 0) {
            View view = getChildAt(0);
            int width = view.getWidth();
            // rebuild the shape only when the first child or the view size changed
            if (width != childWidth || rectF.right != getWidth() || rectF.bottom != getHeight()) {
                childWidth = width;
                // The middle stop is the child's share of the width. A 100 px child in a 400 px
                // view gives 0.25.
                paint.setShader(new LinearGradient(0, 0, getWidth(), 0,
                        shaderColors,
                        new float[]{0, width * 1.0f / getWidth(), 1},
                        Shader.TileMode.CLAMP));
                rectF.set(0, 0, getWidth(), getHeight());
                path.reset();
                path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);

                // cut half-circle notches at the top and bottom edges above the divider
                circle.reset();
                circle.addCircle(childWidth, -notchOffsetY, notchRadius, Path.Direction.CCW);
                circle.addCircle(childWidth, getHeight() + notchOffsetY, notchRadius, Path.Direction.CCW);

                // XOR with the circles removes their overlap with the rectangle, leaving the two
                // notches.
                path.op(circle, Path.Op.XOR);

                baseline.reset();
                // The divider is inset by the full radius rather than the 14 px notch depth. At
                // height 200 it runs from 20 to 180, leaving a small gap below each notch.
                baseline.moveTo(childWidth, notchRadius);
                baseline.lineTo(childWidth, getHeight() - notchRadius);
            }
            canvas.drawPath(path, paint);
            canvas.drawPath(baseline, line);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is painted after super.onDraw. Children are drawn later in dispatchDraw,
        // so they sit on top of it.
        drawCouponBkg(canvas);
    }
}
