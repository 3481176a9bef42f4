/*
 * Draws a route between two points as an arc of the circle through the start, a bulged middle
 * point and the end. Beneath it sits a faint straight line along the chord, and a dot marks the
 * middle point. render stores the points, and preCalculate pushes the middle point outward and
 * finds the circle's centre, radius and start and end angles. preCalculate then adjusts those
 * angles so the arc passes the bulge. A looping animator, created by setVisibility(VISIBLE) once a
 * render has happened, moves a darker segment along the arc by writing drawStart and drawEnd,
 * which onDraw reads. Attach and detach restart and cancel that animator.
 */
package me.ele.order.ui.detail.map;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ColorUtils;

public class LinkLineView extends View {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-94007022);
    }

    /**
     * preCalculate treats any value other than TOP and LEFT the same as RIGHT.
     */
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;

    /**
     * Despite its name, this holds the end point's angle, not a sweep. The arc's sweep is
     * sweepAngle minus startAngle, and either angle may have 360 added.
     */
    private float sweepAngle;

    private float startAngle;

    /**
     * This point is shifted in place by preCalculate and returned from render as the field itself,
     * not a copy.
     */
    private Point midPoint = new Point();
    /**
     * Written by findCircle and read by preCalculate for the radius and angles.
     */
    private Point centerPoint = new Point();

    private Point endPoint;

    private Point startPoint;

    /**
     * Bounding square of the circle, used by drawArc and as the region invalidated on each
     * animation frame.
     */
    private RectF contentRect;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Stays null until setVisibility(VISIBLE) is called after a render.
     */
    private ValueAnimator pathAnimator;

    /**
     * drawStart is the dark segment's start angle and drawEnd is its sweep length, not an end
     * angle.
     */
    private float drawEnd;
    private float drawStart;

    private int shallowColor = ColorUtils.parseColor("#77BFFF");
    private int dimColor = ColorUtils.parseColor("#2396FF");

    /**
     * Nearly transparent black, used for the straight chord line.
     */
    private int shadowColor = ColorUtils.parseColor("#05000000");

    public LinkLineView(Context context) {
        this(context, null);
    }

    public LinkLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setColor(dimColor);

        // The 10px width applies to both the chord line and the two arcs.
        paint.setStrokeWidth(10);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public Point render(Point startPoint, int midX, int midY, Point endPoint, int direction) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39623")) {
            return (Point) change.ipc$dispatch("39623", new Object[]{this, startPoint, midX, midY, endPoint, direction});
        }

        // Start and end are kept by reference, while the middle point is copied into midPoint so
        // preCalculate can shift it without touching the caller's values.
        this.startPoint = startPoint;
        midPoint.set(midX, midY);
        this.endPoint = endPoint;

        preCalculate(this.startPoint, midPoint, this.endPoint, direction);

        if (pathAnimator == null) {
            invalidate();
            return midPoint;
        }

        // This re-targets the existing animator to the new sweep, so a running loop picks up the
        // new arc without restarting.
        pathAnimator.setFloatValues(0, sweepAngle - startAngle);
        if (!pathAnimator.isRunning()) {
            pathAnimator.start();
        }

        return midPoint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39613")) {
            change.ipc$dispatch("39613", new Object[]{this, canvas});
            return;
        }

        super.onDraw(canvas);
        // Nothing is drawn before the first render; endPoint is set in the same call, so it is
        // non-null here too.
        if (startPoint == null) {
            return;
        }

        // Style is FILL here, either by default or from the previous frame's end, and drawLine
        // strokes either way.
        paint.setColor(shadowColor);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(shallowColor);

        // The full arc in the light colour, from the start angle through the bulge to the end.
        canvas.drawArc(contentRect, startAngle, sweepAngle - startAngle, false, paint);

        paint.setColor(dimColor);
        // The moving darker segment drawn over it, with drawEnd used as the sweep.
        canvas.drawArc(contentRect, drawStart, drawEnd, false, paint);

        paint.setStyle(Paint.Style.FILL);
        // The circle passes through the shifted middle point, so this 20px dot sits on the arc.
        canvas.drawCircle(midPoint.x, midPoint.y, 20, paint);
    }

    public ValueAnimator createCircleAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39596")) {
            return (ValueAnimator) change.ipc$dispatch("39596", new Object[]{this});
        }

        ValueAnimator animator = new ValueAnimator();
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setFloatValues(0, sweepAngle - startAngle);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-146433761);
                ReportUtil.addClassCallTime(1499308443);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "39646")) {
                    change.ipc$dispatch("39646", new Object[]{this, animation});
                    return;
                }

                // getAnimatedFraction is the interpolated fraction f, and the animated value is
                // total times f. For a start of 200 and end of 340 (total 140), drawStart is 200 +
                // 140f and the unclamped end is 200 + 280f. The head therefore moves twice as fast
                // as the tail.
                drawStart = startAngle + (sweepAngle - startAngle) * animation.getAnimatedFraction();
                drawEnd = (float) animation.getAnimatedValue();

                // Past f = 0.5 the head would overshoot, so the sweep is cut to stop at the end
                // angle; at f = 0.75 it becomes 35 instead of 105. Comparing absolute values makes
                // the same cut work for negative sweeps.
                if (Math.abs(drawEnd) > Math.abs(sweepAngle - drawStart)) {
                    drawEnd = sweepAngle - drawStart;
                }

                // Only the circle's bounds are redrawn per frame, and the post form is usable off
                // the main thread.
                postInvalidate((int) contentRect.left, (int) contentRect.top, (int) contentRect.right, (int) contentRect.bottom);
            }
        });
        // The segment loops every 2000 ms, jumping back to the start angle each time.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(2000);
        return animator;
    }

    private void preCalculate(Point startPoint, Point midPoint, Point endPoint, int direction) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39614")) {
            change.ipc$dispatch("39614", new Object[]{this, startPoint, midPoint, endPoint, direction});
            return;
        }

        // The bulge is 0.134 of the chord length, with a floor of 5px. For a start of (0,0) and an
        // end of (300,400), the chord is 500 and lineDis is 67.
        int lineDis = (int) Math.max(5, (int) Math.sqrt((int) (Math.pow(startPoint.x - endPoint.x, 2) + Math.pow(startPoint.y - endPoint.y, 2))) * 0.134);

        // push the middle point outwards so the three points form an arc
        switch (direction) {
            case LinkLineView.DIRECTION_TOP:
                midPoint.y -= lineDis;
                break;
            case LinkLineView.DIRECTION_LEFT:
                midPoint.x -= lineDis;
                break;
            default:
                midPoint.x += lineDis;
                break;
        }

        // The centre comes from the shifted middle point, so the arc passes through the bulge
        // rather than the caller's point.
        findCircle(startPoint, midPoint, endPoint);

        // The radius is measured to the start point; all three points are equidistant from the
        // centre up to pixel rounding.
        float r = (float) Math.sqrt((float) (Math.pow(startPoint.x - centerPoint.x, 2) + Math.pow(startPoint.y - centerPoint.y, 2)));

        // Angles are measured clockwise from the positive x axis because screen y grows downward,
        // which matches drawArc.
        startAngle = calculatePointAngle(startPoint, centerPoint);
        sweepAngle = calculatePointAngle(endPoint, centerPoint);

        if (contentRect == null) {
            contentRect = new RectF(centerPoint.x - r, centerPoint.y - r, centerPoint.x + r, centerPoint.y + r);
        } else {
            contentRect.set(centerPoint.x - r, centerPoint.y - r, centerPoint.x + r, centerPoint.y + r);
        }

        // Adding 360 to one angle sets the sweep's sign so the arc goes round the bulge side. For
        // TOP with a centre of (150,200), a start of (0,200) at 180 and an end of (300,200) at 0,
        // the end becomes 360. The sweep is then +180 and passes 270, the top.
        switch (direction) {
            case LinkLineView.DIRECTION_LEFT:
                if (startPoint.y > endPoint.y) {
                    if (sweepAngle < startAngle) {
                        sweepAngle += 360f;
                    }
                } else {
                    if (sweepAngle > startAngle) {
                        startAngle += 360f;
                    }
                }
                break;
            case LinkLineView.DIRECTION_TOP:
                if (startPoint.x < endPoint.x) {
                    if (sweepAngle < startAngle) {
                        sweepAngle += 360f;
                    }
                } else {
                    if (sweepAngle > startAngle) {
                        startAngle += 360f;
                    }
                }

                break;
            default:
                if (startPoint.y > endPoint.y) {
                    if (sweepAngle > startAngle) {
                        startAngle += 360f;
                    }
                } else {
                    if (sweepAngle < startAngle) {
                        sweepAngle += 360f;
                    }
                }
                break;
        }
    }

    private float calculatePointAngle(Point point, Point centerPoint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39587")) {
            return ((Float) change.ipc$dispatch("39587", new Object[]{this, point, centerPoint})).floatValue();
        }

        // atan2 gives -180 to 180 degrees, and adding 360 then taking the remainder maps this to 0
        // up to 360; -90, straight up on screen, becomes 270.
        return ((float) Math.toDegrees(Math.atan2((float) (point.y - centerPoint.y), (float) (point.x - centerPoint.x))) + 360) % 360;
    }

    // centre of the circle through the three points
    public void findCircle(Point point1, Point point2, Point point3) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39601")) {
            change.ipc$dispatch("39601", new Object[]{this, point1, point2, point3});
            return;
        }

        double A = point1.x;
        double B = point2.x;
        double C = point3.x;
        double D = point1.y;
        double E = point2.y;
        double F = point3.y;
        // Equal distances to point1 and point2 give (A-B)x + (D-E)y = X, and to point1 and point3
        // give (A-C)x + (D-F)y = Y. The two lines below solve this pair by Cramer's rule.
        double X = (A * A - B * B + D * D - E * E) / 2;
        double Y = (A * A - C * C + D * D - F * F) / 2;

        // The shared denominator is zero exactly when the three points are collinear. Both
        // coordinates are rounded to whole pixels.
        int rx = (int) (Math.round((Y * (D - E) - X * (D - F)) / ((A - C) * (D - E) - (A - B) * (D - F))) + 0.5f);
        int ry = (int) Math.round((X * (A - C) - Y * (A - B)) / ((A - C) * (D - E) - (A - B) * (D - F)) + 0.5);

        centerPoint.set(rx, ry);
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39609")) {
            change.ipc$dispatch("39609", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
        // Cancelling stops update callbacks and redraws while the view is off screen.
        if (pathAnimator != null) {
            pathAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39606")) {
            change.ipc$dispatch("39606", new Object[]{this});
            return;
        }

        super.onAttachedToWindow();

        // Restarts from the beginning on reattach, because detaching cancelled it.
        if (pathAnimator != null) {
            pathAnimator.start();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39635")) {
            change.ipc$dispatch("39635", new Object[]{this, visibility});
            return;
        }

        super.setVisibility(visibility);
        // A hidden view, or one shown before any render, stops the loop; the visibility itself is
        // still applied by super.
        if (visibility != VISIBLE || startPoint == null) {
            if (pathAnimator != null) {
                pathAnimator.cancel();
            }

            return;
        }
        // The animator is created only here, lazily, on the first visible call after a render.
        if (pathAnimator == null) {
            pathAnimator = createCircleAnimation();
            pathAnimator.start();
        } else {
            if (!pathAnimator.isRunning()) {
                pathAnimator.start();
            }
        }
    }
}
