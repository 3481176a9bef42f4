/*
 * Draws a link between two screen points: a straight line, a curved arc through a bent middle
 * point, a dot on that point, and a segment that keeps sliding along the arc. render() stores the
 * points and has preCalculate() push the middle point aside, find the circle through all three
 * points and convert the ends to angles. The animator is built on the first visible
 * setVisibility() call after render(). It is started and cancelled as the view is attached,
 * detached, shown or hidden. Its update listener reads the current angle fields on every frame.
 */
package me.ele.newretail.emagex.map.overlayer;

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

import me.ele.base.utils.ColorUtils2;

public class LinkLineView extends View {
    /**
     * Direction codes pick how preCalculate moves the middle point: TOP moves it up, LEFT moves it
     * left, and any other value moves it right.
     */
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    private Point startPoint;
    private Point midPoint = new Point();
    /**
     * Centre of the circle through the start, middle and end points, rewritten by findCircle().
     */
    private Point centerPoint = new Point();
    private Point endPoint;
    private Paint paint;
    private RectF contentRect;
    /**
     * startAngle is the start point's angle around the centre, and sweepAngle is the end point's
     * angle, not a sweep length. drawArc gets their difference, whose sign sets the turning
     * direction.
     */
    private float startAngle, sweepAngle;
    /**
     * drawStart is the moving segment's start angle, and drawEnd is its sweep length.
     */
    private float drawStart, drawEnd;
    private int shallowColor = ColorUtils2.parseColor("#FFD0B2");
    private int dimColor = ColorUtils2.parseColor("#FF7803");
    private int shadowColor = ColorUtils2.parseColor("#05000000");
    private ValueAnimator pathAnimator;

    public LinkLineView(Context context) {
        this(context, null);
    }

    public LinkLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dimColor);
        paint.setStrokeWidth(10);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

    }

    public Point render(Point startPoint, int offsetX, int offsetY, Point endPoint, int direction) {
        this.startPoint = startPoint;
        this.midPoint.set(offsetX, offsetY);
        this.endPoint = endPoint;

        // Recalculation happens before drawing, so onDraw and the animator listener both read the
        // new angles and rectangle.
        preCalculate(this.startPoint, this.midPoint, this.endPoint, direction);
        if (this.pathAnimator == null) {
            invalidate();
        } else {
            // Only the value range is reset; the running animation keeps its timing and picks up
            // the new angles on its next frame.
            this.pathAnimator.setFloatValues(0, this.sweepAngle - this.startAngle);
            if (!this.pathAnimator.isRunning()) {
                this.pathAnimator.start();
            }
        }

        // The returned Point is the view's own midPoint after it has been moved, not a copy.
        return this.midPoint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until render() has been called at least once.
        if (this.startPoint == null)
            return;

        paint.setColor(shadowColor);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);

        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(shallowColor);
        // Full arc from the start angle through the signed difference to the end angle, in the
        // pale colour.
        canvas.drawArc(contentRect, startAngle, sweepAngle - startAngle, false, paint);

        paint.setColor(dimColor);
        // Moving segment, drawn over the full arc in the stronger colour.
        canvas.drawArc(contentRect, drawStart, drawEnd, false, paint);

        paint.setStyle(Paint.Style.FILL);
        // The dot sits on the pushed middle point, which lies on the arc because the circle was
        // fitted through it.
        canvas.drawCircle(midPoint.x, midPoint.y, 20, paint);
    }

    public ValueAnimator createCircleAnimation() {
        ValueAnimator pathAnimator = new ValueAnimator();
        pathAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pathAnimator.setFloatValues(0, sweepAngle - startAngle);
        pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The segment's start moves from startAngle toward the end angle in step with the
                // fraction.
                drawStart = startAngle + (sweepAngle - startAngle) * animation.getAnimatedFraction();
                drawEnd = (float) animation.getAnimatedValue();

                // Stops the segment at the end point. With angles 30 to 150 at fraction 0.25, the
                // segment starts at 60 and sweeps 30. At 0.75 it starts at 120, and its sweep of
                // 90 is cut to 30, so its head stays at 150 while its tail catches up.
                if (Math.abs(drawEnd) > Math.abs(sweepAngle - drawStart)) {
                    drawEnd = sweepAngle - drawStart;
                }

                // Only the arc's bounding box is redrawn on each frame.
                postInvalidate((int) contentRect.left,
                        (int) contentRect.top,
                        (int) contentRect.right,
                        (int) contentRect.bottom);
            }
        });
        pathAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pathAnimator.setRepeatMode(ValueAnimator.RESTART);
        pathAnimator.setDuration(2000L);
        return pathAnimator;
    }

    private void preCalculate(Point startPoint, Point midPoint, Point endPoint, int direction) {
        float r = (int) Math.sqrt((int) (Math.pow((startPoint.x - endPoint.x), 2) + Math.pow((startPoint.y - endPoint.y), 2)));
        // The push grows with the distance between the ends, with a floor of 5. For ends at (0,0)
        // and (300,400), r is 500 and the offset is 67.
        int offset = (int) Math.max(5, r * 0.134);
        switch (direction) {
            case DIRECTION_TOP:
                midPoint.y = midPoint.y - offset;
                break;
            case DIRECTION_LEFT:
                midPoint.x = midPoint.x - offset;
                break;
            default:
                midPoint.x = midPoint.x + offset;
        }

        findCircle(startPoint, midPoint, endPoint);
        // r is reused here as the radius, the distance from the start point to the fitted centre.
        r = (float) Math.sqrt((float) (Math.pow((startPoint.x - centerPoint.x), 2) + Math.pow((startPoint.y - centerPoint.y), 2)));
        startAngle = calculatePointAngle(startPoint, centerPoint);
        sweepAngle = calculatePointAngle(endPoint, centerPoint);

        // The rectangle is allocated once and then reused on later calls.
        if (contentRect == null) {
            contentRect = new RectF(centerPoint.x - r,
                    centerPoint.y - r,
                    centerPoint.x + r,
                    centerPoint.y + r);
        } else {
            contentRect.set(centerPoint.x - r,
                    centerPoint.y - r,
                    centerPoint.x + r,
                    centerPoint.y + r);
        }

        // Adding 360 to one angle sets the sign of sweepAngle - startAngle. A positive value draws
        // clockwise on the canvas and a negative one draws anticlockwise. The choice depends on
        // the direction and on which end is further left or higher.
        switch (direction) {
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

        }
    }



    private float calculatePointAngle(Point pointA, Point pointB) {
        int x = pointA.x - pointB.x;
        int y = pointA.y - pointB.y;
        // Screen y grows downward, so angles increase clockwise. A point straight above the centre
        // gives -90, which becomes 270.
        float angle = (float) Math.toDegrees(Math.atan2(y, x));
        // Adding 360 and taking the remainder maps atan2's range into [0, 360).
        return (360 + angle) % 360;
    }

    // Center of the circle through the three points
    public void findCircle(Point p1, Point p2, Point p3) {
        double x1 = p1.x, x2 = p2.x, x3 = p3.x;
        double y1 = p1.y, y2 = p2.y, y3 = p3.y;

        // Setting the distances from the centre to p1, p2 and p3 equal gives two linear equations,
        // a·x + b·y = e and c·x + d·y = f, which are solved by Cramer's rule below. The three
        // points must not lie on one line, because b*c - a*d is then zero.
        double a = x1 - x2;
        double b = y1 - y2;
        double c = x1 - x3;
        double d = y1 - y3;
        double e = ((x1 * x1 - x2 * x2) + (y1 * y1 - y2 * y2)) / 2.0;
        double f = ((x1 * x1 - x3 * x3) + (y1 * y1 - y3 * y3)) / 2.0;
        int dd = (int) (Math.round(-((d * e - b * f) / (b * c - a * d))) + 0.5f);
        int dd1 = (int) Math.round(-((a * f - c * e) / (b * c - a * d)) + 0.5);

        centerPoint.set(dd, dd1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.pathAnimator != null) {
            // Cancelling on detach stops frame updates while the view is off-window.
            this.pathAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.pathAnimator != null) {
            this.pathAnimator.start();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // The animator is built only after render() has set the points, because its value range
        // comes from the angles.
        if (visibility == View.VISIBLE && this.startPoint != null) {
            if (this.pathAnimator == null) {
                this.pathAnimator = createCircleAnimation();
                this.pathAnimator.start();
            } else if (!this.pathAnimator.isRunning()) {
                this.pathAnimator.start();
            }
        } else {
            if (this.pathAnimator != null) {
                // Any value other than VISIBLE, or a view that has not been rendered yet, cancels
                // the animation.
                this.pathAnimator.cancel();
            }
        }
    }
}
