/*
 * Draws a bowed arc between two map coordinates projected to screen pixels, over a faint straight
 * chord, with a darker segment that sweeps along it and a dot at the bowed midpoint. drawLine
 * needs setAMap first, otherwise it returns null. renderBridgeLine chooses which way to bow,
 * preCalculate pushes the midpoint out, fits a circle through the three points and turns the
 * endpoints into angles, and onDraw reads those shared fields. The animator is only created by
 * setVisibility(VISIBLE) after a line exists; later drawLine calls reset its range, and detaching
 * or hiding cancels it.
 */
package me.ele.orderdetail.ui.map;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;

import me.ele.base.utils.ColorUtils2;

public class DrawLineView extends View {

    private Point startPoint;
    private Point midPoint;
    private Point endPoint;
    private Point centerPoint;
    private Paint paint;
    private AMap aMap;
    private RectF contentRect;
    private int shallowColor;
    private int dimColor;
    private int shadowColor;

    private float drawStart; //弧线绘制起始角度
    private float drawEnd; //弧线绘制终点角度
    private float startAngle; //弧线实际起始角度
    private float sweepAngle;   //弧线实际绘制终点角度
    private ValueAnimator pathAnimator;


    /**
     * Direction decides where the midpoint is pushed: TOP lowers its y (up on screen), LEFT lowers
     * x, RIGHT raises x.
     */
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;


    public DrawLineView(Context context) {
        super(context);
        midPoint = new Point();
        centerPoint = new Point();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shallowColor = ColorUtils2.parseColor("#FF6200");
        dimColor = ColorUtils2.parseColor("#FF6200");
        shadowColor = ColorUtils2.parseColor("#05000000");
        paint.setColor(dimColor);
        paint.setStrokeWidth(10);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

    }

    public void setAMap(AMap aMap) {
        this.aMap = aMap;
    }

    /**
     * A null startPoint makes onDraw draw nothing; the animator keeps running.
     */
    public void clearDraw() {
        startPoint = null;
        midPoint.set(0, 0);
        endPoint = null;
        postInvalidate();

    }

    /**
     * Returns the bowed midpoint in screen pixels, or null when there is no map or projection.
     */
    public Point drawLine(LatLng start, LatLng end) {
        if (aMap == null || aMap.getProjection() == null) {
            return null;
        }
        return renderBridgeLine(aMap.getProjection(), start, end);
    }

    private Point renderBridgeLine(Projection projection, LatLng start, LatLng end) {
        Point pointStart = projection.toScreenLocation(start);
        Point pointEnd = projection.toScreenLocation(end);
        int centerX = (pointStart.x + pointEnd.x) / 2;
        int centerY = (pointStart.y + pointEnd.y) / 2;
        // Worked example: start (31.20, 121.40) and end (31.25, 121.41) give latOffset -0.05 and
        // lngOffset -0.01; the longitude gap is smaller and both signs match, so the arc bows
        // LEFT.
        double latOffset = start.latitude - end.latitude;
        double lngOffset = start.longitude - end.longitude;
        int direction = DIRECTION_TOP;
        // TOP is kept when the longitude gap is at least the latitude gap; otherwise opposite
        // signs give RIGHT and equal signs or a zero give LEFT.
        if (Math.abs(lngOffset) < Math.abs(latOffset)) {
            direction = (latOffset > 0 && lngOffset < 0) || (latOffset < 0 && lngOffset > 0) ? DIRECTION_RIGHT : DIRECTION_LEFT;
        }
        return calculateMiddle(pointStart, centerX, centerY, pointEnd, direction);
    }

    /**
     * The fourth parameter is stored as endPoint; the returned Point is this view's own midPoint
     * field, so a later call changes it.
     */
    private Point calculateMiddle(Point startPoint, int x, int y, Point pointStart, int
            direction) {
        this.startPoint = startPoint;
        midPoint.set(x, y);
        endPoint = pointStart;
        preCalculate(this.startPoint, midPoint, endPoint, direction);
        // Without an animator the arc is just redrawn once; with one, its range is reset to the
        // new arc length.
        if (pathAnimator == null) {
            invalidate();
            return midPoint;
        }
        pathAnimator.setFloatValues(0.0f, sweepAngle - startAngle);
        if (!pathAnimator.isRunning()) {
            pathAnimator.start();
        }

        return midPoint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startPoint == null) {
            return;
        }
        paint.setColor(shadowColor);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(shallowColor);
        // sweepAngle holds the end angle, so the difference is the signed sweep; a negative value
        // draws counter-clockwise.
        canvas.drawArc(contentRect, startAngle, sweepAngle - startAngle, false, paint);
        paint.setColor(dimColor);
        // drawEnd is used as a sweep length from drawStart, not as an end angle.
        canvas.drawArc(contentRect, drawStart, drawEnd, false, paint);
        paint.setStyle(Paint.Style.FILL);
        // The dot has a 20 px radius and uses the dimColor fill.
        canvas.drawCircle(midPoint.x, midPoint.y, 20, paint);
    }

    /**
     * 动画：路线运动动画
     *
     * @return ValueAnimator
     */
    public ValueAnimator createCircleAnimation() {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setFloatValues(0.0f, sweepAngle - startAngle);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Worked example with startAngle 0 and sweepAngle 90: at fraction 0.3 the segment
                // runs from 27 for 27 degrees; at fraction 0.6 it starts at 54 and its raw length
                // 54 is clamped to 36, so it ends at 90. The segment grows until halfway and then
                // its tail catches up with the arc's end.
                drawStart = startAngle + (sweepAngle - startAngle) * animation
                        .getAnimatedFraction();
                drawEnd = (float) animation.getAnimatedValue();
                if (Math.abs(drawEnd) > Math.abs(sweepAngle - drawStart)) {
                    drawEnd = sweepAngle - drawStart;
                }
                // Only the circle's bounding box is invalidated on each frame.
                postInvalidate((int) contentRect.left, (int) contentRect
                        .top, (int) contentRect.right, (int) contentRect.bottom);
            }
        });
        // Restarts from the beginning every 2000 ms, forever.
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setDuration(2000);
        return valueAnimator;
    }


    private void preCalculate(Point startPoint, Point midPoint, Point endPoint, int direction) {
        // The bow is about 13.4% of the chord length, at least 5 px: a chord from (0,100) to
        // (200,100) gives 26, moving the midpoint from (100,100) to (100,74) for TOP.
        int offset = (int) Math.max(5, (int) Math.sqrt(
                (int) (Math.pow(startPoint.x - endPoint.x, 2) + Math.pow(startPoint.y - endPoint.y, 2))
        ) * 0.134);

        switch (direction) {
            case DIRECTION_TOP:
                midPoint.y -= offset;
                break;
            case DIRECTION_LEFT:
                midPoint.x -= offset;
                break;
            case DIRECTION_RIGHT:
            default:
                midPoint.x += offset;
                break;
        }
        // Fills centerPoint with the circle through start, pushed midpoint and end.
        findCircle(startPoint, midPoint, endPoint);
        float radius = (float) Math.sqrt(
                (float) (Math.pow(startPoint.x - centerPoint.x, 2) + Math.pow(startPoint.y - centerPoint.y, 2))
        );
        // Angles are in [0, 360), measured clockwise from +x because screen y grows downward.
        startAngle = calculatePointAngle(startPoint, centerPoint);
        sweepAngle = calculatePointAngle(endPoint, centerPoint);
        // The rectangle is allocated once and reused, since onDraw and the animator read it.
        if (contentRect == null) {
            contentRect = new RectF(centerPoint.x - radius, centerPoint.y - radius, centerPoint.x + radius, centerPoint.y + radius);
        } else {
            contentRect.set(centerPoint.x - radius, centerPoint.y - radius, centerPoint.x + radius, centerPoint.y + radius);
        }

        // One angle is raised by 360 so the sign of the sweep bows the arc the chosen way. For the
        // TOP example, start (0,100), end (200,100) and center (100,280) give angles of about 241
        // and 299; start.x is smaller, sweep already exceeds start, so the 58 degree clockwise
        // sweep passes 270, straight up.
        switch (direction) {
            case DIRECTION_LEFT:
                if (startPoint.y > endPoint.y) {
                    if (sweepAngle < startAngle) {
                        sweepAngle += 360;
                    }
                } else {
                    if (sweepAngle > startAngle) {
                        startAngle += 360;
                    }
                }
                break;
            case DIRECTION_RIGHT:
            default:
                if (startPoint.y > endPoint.y) {
                    if (sweepAngle > startAngle) {
                        startAngle += 360;
                    }
                } else {
                    if (sweepAngle < startAngle) {
                        sweepAngle += 360;
                    }
                }
                break;
            case DIRECTION_TOP:
                if (startPoint.x < endPoint.x) {
                    if (sweepAngle < startAngle) {
                        sweepAngle += 360;
                    }
                } else {
                    if (sweepAngle > startAngle) {
                        startAngle += 360;
                    }
                }
                break;
        }

    }

    private float calculatePointAngle(Point point, Point center) {
        float x = point.x - center.x;
        float y = point.y - center.y;
        float degrees = (float) Math.toDegrees(Math.atan2(y, x));
        float angle = (degrees + 360) % 360;
        return angle;
    }

    /**
     * Intersects the perpendicular bisectors of the chords; det is twice the signed area of the
     * triangle, so it vanishes only for collinear points.
     */
    public void findCircle(Point l1, Point l2, Point l3) {
        double x1 = l1.x, x2 = l2.x, x3 = l3.x;
        double y1 = l1.y, y2 = l2.y, y3 = l3.y;
        double x12 = x1 - x2;
        double y12 = y1 - y2;
        double x13 = x1 - x3;
        double y13 = y1 - y3;

        double sx1 = x1 * x1;
        double sy1 = y1 * y1;
        double s12 = (sx1 - x2 * x2 + (sy1 - y2 * y2)) / 2.0;
        double s13 = (sx1 - x3 * x3 + (sy1 - y3 * y3)) / 2.0;
        double det = y12 * x13 - x12 * y13;

        // circumcenter of the three points, rounded to the nearest pixel
        int centerX = (int) (Math.round(-(y13 * s12 - y12 * s13) / det) + 0.5f);
        int centerY = (int) Math.round(-(x12 * s13 - x13 * s12) / det + 0.5);
        centerPoint.set(centerX, centerY);

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pathAnimator != null) {
            pathAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pathAnimator != null) {
            pathAnimator.start();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE && startPoint != null) {
            if (pathAnimator == null) {
                pathAnimator = createCircleAnimation();
                pathAnimator.start();
            } else if (!pathAnimator.isRunning()) {
                pathAnimator.start();
            }
        } else {
            if (pathAnimator != null) {
                pathAnimator.cancel();
            }
        }
    }
}
