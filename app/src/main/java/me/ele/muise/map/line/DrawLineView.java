/*
 * Draws a curved, animated route between two map coordinates on top of an AMap view: a shadow
 * straight line, a full arc in the shallow color, and a moving deep-colored segment along that
 * arc. setAMap must be called first, because drawLine projects both coordinates to screen points.
 * drawLine then bows the midpoint sideways, fits a circle through the three points and stores the
 * arc's angles and bounds, which onDraw and the animator listener both read. The animator is
 * created the first time the view becomes visible with a line present. It is cancelled when the
 * view is hidden or detached and restarted when the view is shown or reattached.
 */
package me.ele.muise.map.line;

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

    /**
     * These values choose which way the midpoint is pushed: UP lowers its y, LEFT lowers its x,
     * RIGHT raises its x.
     */
    public static final int DIRECTION_UP = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;

    private Point startPoint; // 起点
    /**
     * Holds the result that findCenterCircle overwrites and returns each time, so the returned
     * Point is this field itself.
     */
    private Point centerPoint; // 画弧的中心点
    /**
     * drawLine returns this field after calculatePos has shifted it, so callers get the bowed
     * control point, not the plain midpoint.
     */
    private Point midPoint; // 控制点
    private Point endPoint; // 终点

    private ValueAnimator pathAnimator;

    /**
     * These are degrees in screen space from calculateAngle. After calculatePos, one of them may
     * have had 360 added, so endAngle - startAngle is the signed sweep passed to drawArc.
     */
    private float startAngle;
    private float endAngle;
    /**
     * drawStart is where the moving segment begins. drawEnd is used as its sweep length in
     * degrees, not as an end angle.
     */
    private float drawStart; // 开始角度
    private float drawEnd; // 开始结束度度
    private RectF paintRect;
    private Paint paint;

    /**
     * These are kept between calls, so drawLine with a null start or end reuses the last
     * coordinate.
     */
    private LatLng sLatLng, eLatLng;

    private int shallowColor;
    private int dimColor;
    private int shadowColor;

    private AMap aMap;

    public DrawLineView(Context context) {
        super(context);
        centerPoint = new Point();
        midPoint = new Point();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ColorUtils2.parseColor("#2396FF"));
        paint.setStrokeWidth(10);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        shallowColor = ColorUtils2.parseColor("#77BFFF");
        dimColor = ColorUtils2.parseColor("#2396FF");
        shadowColor = ColorUtils2.parseColor("#05000000");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // startPoint is null until the first successful drawLine and again after clear. endPoint
        // and paintRect are set in the same call, so this one check covers them.
        if (startPoint == null) {
            return;
        }
        // 绘制阴影直线
        paint.setColor(shadowColor);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(shallowColor);
        canvas.drawArc(paintRect, startAngle, endAngle - startAngle, false, paint);
        paint.setColor(dimColor);
        // drawArc's fourth argument is a sweep, so the segment runs from drawStart for drawEnd
        // degrees.
        canvas.drawArc(paintRect, drawStart, drawEnd, false, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setAMap(AMap aMap) {
        this.aMap = aMap;
    }

    /**
     * Only the screen points are reset. The saved coordinates, colors and map stay, so a later
     * drawLine(null, null, ...) redraws the last route.
     */
    public void clear(boolean isDestroyed) {
        startPoint = null;
        midPoint.set(0, 0);
        endPoint = null;

        if (!isDestroyed) {
            postInvalidate();
        }
    }

    public Point drawLine(LatLng start, LatLng end, String shallow, String deep, String shadow, int width) {
        // drawLine returns null when there is no map or projection, or when no start or end
        // coordinate was ever given.
        if (aMap == null || aMap.getProjection() == null) {
            return null;
        }
        sLatLng = (start == null) ? sLatLng : start;
        eLatLng = (end == null) ? eLatLng : end;
        if (sLatLng == null || eLatLng == null) {
            return null;
        }
        // A null color keeps the previous one; the defaults come from the constructor.
        shallowColor = (shallow == null) ? shallowColor : ColorUtils2.parseColor(shallow);
        dimColor = (deep == null) ? dimColor : ColorUtils2.parseColor(deep);
        shadowColor = (shadow == null) ? shadowColor : ColorUtils2.parseColor(shadow);

        paint.setStrokeWidth(width);

        Projection projection = aMap.getProjection();
        Point sPoint = projection.toScreenLocation(sLatLng);
        Point ePoint = projection.toScreenLocation(eLatLng);
        // For example, screen points (100,400) and (300,200) give a midpoint of (200,300) before
        // the offset is applied.
        int midX = (sPoint.x + ePoint.x) / 2;
        int midY = (sPoint.y + ePoint.y) / 2;
        midPoint.set(midX, midY);
        startPoint = sPoint;
        endPoint = ePoint;

        // The bend direction comes from the geographic differences, not screen ones. When the
        // latitude difference is larger, the arc bows RIGHT if the two differences have opposite
        // signs and LEFT otherwise; otherwise it bows UP. For example, latitude diff 0.02 and
        // longitude diff -0.01 give RIGHT.
        double xDiff = sLatLng.latitude - eLatLng.latitude;
        double yDiff = sLatLng.longitude - eLatLng.longitude;
        int drawDirection;
        if (Math.abs(yDiff) < Math.abs(xDiff)) {
            if (xDiff > 0 && yDiff < 0 || xDiff < 0 && yDiff > 0) {
                drawDirection = DIRECTION_RIGHT;
            } else {
                drawDirection = DIRECTION_LEFT;
            }
        } else {
            drawDirection = DIRECTION_UP;
        }
        calculatePos(startPoint, midPoint, endPoint, drawDirection);
        // Before the animator exists, a plain invalidate shows the static arcs. Once it exists,
        // its range is reset to the new sweep, and it is started only if it is stopped.
        ValueAnimator animation = pathAnimator;
        if (animation == null) {
            invalidate();
        } else {
            animation.setFloatValues(0, endAngle - startAngle);
            if (!animation.isRunning()) {
                animation.start();
            }
        }
        return midPoint;
    }

    /**
     * 三点定心法 确定弧线的中心
     *
     * @param p1 起点
     * @param p2 中点
     * @param p3 终点
     * @param direction 方向
     */
    private void calculatePos(Point p1, Point p2, Point p3, int direction) {
        // 计算中点偏移量
        int offset = calculateOffset(p1, p3);
        // This moves p2, which is the midPoint field, by the offset so that the three points
        // define a curve.
        if (direction == DIRECTION_UP) {
            p2.y -= offset;
        } else if (direction == DIRECTION_LEFT) {
            p2.x -= offset;
        } else if (direction == DIRECTION_RIGHT) {
            p2.x += offset;
        }
        // O is the shared centerPoint field, and the radius is the distance from the start point
        // to it.
        Point O = findCenterCircle(p1, p2, p3);
        float radius = (float) Math.sqrt((float) (Math.pow(p1.x - O.x, 2) + Math.pow(p1.y - O.y, 2)));
        startAngle = calculateAngle(p1, O);
        endAngle = calculateAngle(p3, O);
        // The circle's bounding square is reused as the oval for both arcs and as the animator's
        // invalidation rectangle.
        if (paintRect == null) {
            paintRect = new RectF(O.x - radius, O.y - radius, O.x + radius, O.y + radius);
        } else {
            paintRect.set(O.x - radius, O.y - radius, O.x + radius, O.y + radius);
        }
        // Adds 360 to one angle so the signed sweep goes around the bowed side. For UP with the
        // start on the left, a start of 170 and an end of 10 become 170 and 370, a 200 degree
        // sweep.
        if (direction == DIRECTION_UP) {
            if (p1.x < p3.x) {  // 开始点在左
                if (startAngle > endAngle) {
                    endAngle += 360;
                }
            } else if (startAngle < endAngle) {
                startAngle += 360;
            }
        } else if (direction == DIRECTION_LEFT) {
            if (p1.y > p3.y) {
                if (startAngle > endAngle) {
                    endAngle += 360;
                }
            } else if (startAngle < endAngle) {
                startAngle += 360;
            }
        } else if (direction == DIRECTION_RIGHT) {
            if (p1.y > p3.y) {
                if (startAngle < endAngle) {
                    startAngle += 360;
                }
            } else if (startAngle > endAngle) {
                endAngle += 360;
            }
        }
    }

    /**
     * The bend is 13.4% of the straight screen distance, but at least 5 px. For example, a
     * distance of 283 gives 37.9, truncated to 37.
     */
    private int calculateOffset(Point start, Point end) {
        // 计算中点偏移量
        double distance = Math.sqrt(Math.pow(start.x - end.x, 2) + Math.pow(start.y - end.y, 2));
        int offset = (int) Math.max(5, distance * 0.134);
        return offset;
    }

    /**
     * 已知三点，求三点组成的三角形的外接圆圆心
     */
    private Point findCenterCircle(Point p1, Point p2, Point p3) {
        double x1 = p1.x, x2 = p2.x, x3 = p3.x;
        double y1 = p1.y, y2 = p2.y, y3 = p3.y;
        double a1 = x1 - x2;
        double b1 = y1 - y2;
        double a2 = x1 - x3;
        double b2 = y1 - y3;
        double c1 = (x1 * x1 - x2 * x2 + y1 * y1 - y2 * y2) / 2;
        double c2 = (x1 * x1 - x3 * x3 + y1 * y1 - y3 * y3) / 2;
        // d is the cross product of the two edge vectors from p1, which is twice the triangle's
        // signed area. It is the determinant of the two perpendicular-bisector equations solved
        // below.
        double d = (b1 * a2 - a1 * b2);
        int x_out = (int) (0.5f + Math.round(-(c1 * b2 - c2 * b1) / d));
        int y_out = (int) Math.round(-(a1 * c2 - a2 * c1) / d + 0.5);
        centerPoint.set(x_out, y_out);
        return centerPoint;
    }

    private float calculateAngle(Point p1, Point centerPoint) {
        float dx = p1.x -centerPoint.x;
        float dy = p1.y - centerPoint.y;
        double angle = Math.atan2(dy, dx);
        double angleDegree = Math.toDegrees(angle);
        // atan2 returns -180..180, so adding 360 and taking the remainder maps it to [0, 360). A
        // point straight above the center on screen (dx 0, dy -50) gives -90, which becomes 270.
        float drawAngle = ((float) angleDegree + 360) % 360; //以角度为单位 间隔为360
        return drawAngle;
    }

    private ValueAnimator createCircleAnimation() {
        ValueAnimator animation = new ValueAnimator();
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // The animated value runs from 0 to the full sweep over 2 s and restarts forever.
        animation.setFloatValues(0, endAngle - startAngle);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The listener reads startAngle and endAngle live. With start 200 and end 340,
                // fraction 0.25 gives drawStart 235 with sweep 35, and fraction 0.75 gives
                // drawStart 305 with the sweep clipped from 105 to 35. So the segment grows until
                // halfway, then shrinks to stop at endAngle.
                drawStart = startAngle + (endAngle - startAngle) * animation.getAnimatedFraction();
                drawEnd = (float) animation.getAnimatedValue();
                if (Math.abs(drawEnd) > Math.abs(endAngle - drawStart)) {
                    drawEnd = endAngle - drawStart;
                }
                // A chord of a circle lies inside the circle's bounding square, so this rectangle
                // also covers the shadow line.
                postInvalidate((int) paintRect.left, (int) paintRect.top, (int) paintRect.right, (int) paintRect.bottom);
            }
        });
        animation.setRepeatCount(ValueAnimator.INFINITE);
        animation.setRepeatMode(ValueAnimator.RESTART);
        animation.setDuration(2000);
        return animation;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any visibility other than VISIBLE, or VISIBLE with no line drawn yet, cancels the
        // animator.
        if (visibility == View.VISIBLE && startPoint != null) {
            ValueAnimator pathAnimator = this.pathAnimator;
            if (pathAnimator == null) {
                this.pathAnimator = createCircleAnimation();
                this.pathAnimator.start();
            } else if (!pathAnimator.isRunning()) {
                pathAnimator.start();
            }
        } else {
            ValueAnimator pathAnimator = this.pathAnimator;
            if (pathAnimator != null) {
                pathAnimator.cancel();
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ValueAnimator pathAnimator = this.pathAnimator;
        // start() replays from the beginning; detaching cancels, so each attach restarts the loop.
        if (pathAnimator != null) {
            pathAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ValueAnimator pathAnimator = this.pathAnimator;
        if (pathAnimator != null) {
            pathAnimator.cancel();
        }
    }
}
