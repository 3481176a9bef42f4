/*
 * Draws a link between two screen points: a straight line from start to end, a curved track
 * through both ends and a midpoint pushed sideways, a progress segment that loops along that
 * curve, and a dot at the pushed midpoint. updateLink takes the points, and computeArc turns them
 * into a circle, using computeCenter and angleOf, stored in arcBounds and the track angles. onDraw
 * paints from those fields. setVisibility(VISIBLE) creates the looping animator lazily, once
 * updateLink has set a start point. Its listener moves progressStartAngle and progressSweep, and
 * the loop is cancelled when the view is hidden or detached.
 */
package me.ele.order.ui.detail.map;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import me.ele.ColorUtils;

public class LinkLineView extends View {

    public static final int DIRECTION_UP = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    /**
     * Degrees around centerPoint; computeArc may add 360 to one of them so that end minus start is
     * the signed sweep both arcs draw.
     */
    private float trackStartAngle, trackEndAngle;
    private RectF arcBounds;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int trackColor = ColorUtils.parseColor("#77BFFF");
    private int progressColor = ColorUtils.parseColor("#2396FF");
    private int lineColor = ColorUtils.parseColor("#05000000");
    /**
     * Holds the midpoint after computeArc has pushed it off the straight line; updateLink hands
     * this same instance back to callers.
     */
    private Point dotPoint = new Point();

    private Point centerPoint = new Point();

    private Point startPoint;
    private Point endPoint;

    private float progressStartAngle;
    private float progressSweep;

    private ValueAnimator animator;

    public LinkLineView(Context context) {
        this(context, null);
    }

    public LinkLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(progressColor);
        paint.setStrokeWidth(10.0F);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Keeps start and end by reference. If the animator exists, its range is reset to the new
     * sweep and it is restarted only when stopped; otherwise the view just redraws.
     */
    public Point updateLink(@NonNull Point startPoint, int midX, int midY, @NonNull Point endPoint, int direction) {
        this.startPoint = startPoint;
        dotPoint.set(midX, midY);
        this.endPoint = endPoint;
        computeArc(this.startPoint, dotPoint, this.endPoint, direction);
        if (animator == null) {
            invalidate();
        } else {
            animator.setFloatValues(0, trackEndAngle - trackStartAngle);
            if (!animator.isRunning()) {
                animator.start();
            }
        }
        return dotPoint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startPoint != null) {
            paint.setColor(lineColor);
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);

            // Arcs are stroked, then the style switches to fill for the solid midpoint dot.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(trackColor);
            canvas.drawArc(arcBounds, trackStartAngle, trackEndAngle - trackStartAngle, false, paint);
            paint.setColor(progressColor);
            canvas.drawArc(arcBounds, progressStartAngle, progressSweep, false, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(dotPoint.x, dotPoint.y, 20.0F, paint);
        }
    }

    /**
     * Loops every 2000 ms with accelerate-decelerate easing. The value runs from 0 to the track
     * sweep known at creation, and updateLink refreshes that range later.
     */
    public ValueAnimator createAnimator() {
        ValueAnimator animator = new ValueAnimator();
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setFloatValues(0, trackEndAngle - trackStartAngle);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Both the tail and the length of the segment equal sweep times the eased fraction
                // f, so the head reaches the track end at f = 0.5 and the clamp then holds it
                // there while the tail catches up. With a 120° sweep and f = 0.75 the tail sits at
                // +90° and the length of 90° is cut to 30°. Absolute values keep the clamp correct
                // for negative sweeps.
                progressStartAngle = trackStartAngle + (trackEndAngle - trackStartAngle) * animation.getAnimatedFraction();
                progressSweep = (float) animation.getAnimatedValue();
                if (Math.abs(progressSweep) > Math.abs(trackEndAngle - progressStartAngle)) {
                    progressSweep = trackEndAngle - progressStartAngle;
                }
                // Only the arc's bounding box is redrawn, since the line and the dot do not change
                // between frames.
                postInvalidate((int) arcBounds.left, (int) arcBounds.top, (int) arcBounds.right, (int) arcBounds.bottom);
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(2000);
        return animator;
    }

    /**
     * Moves the midpoint away from the start–end line by 0.134 of their distance, but at least 5
     * px, in the given direction; unknown values act as right. Then it fits a circle through the
     * three points. E.g. start (0,0) and end (300,400) are 500 apart, so the midpoint moves 67.
     */
    private void computeArc(@NonNull Point startPoint, @NonNull Point middlePoint, @NonNull Point endPoint, int direction) {
        int distanceOfStartAndEnd = (int) Math.sqrt((int) (Math.pow((startPoint.x - endPoint.x), 2) + Math.pow((startPoint.y - endPoint.y), 2)));
        int realDistance = (int) (0.134 * distanceOfStartAndEnd);
        int radius = (int) Math.max(5, realDistance);
        switch (direction) {
            case DIRECTION_UP:
                middlePoint.y -= radius;
                break;
            case DIRECTION_LEFT:
                middlePoint.x -= radius;
                break;
            case DIRECTION_RIGHT:
            default:
                middlePoint.x += radius;
                break;
        }
        computeCenter(startPoint, middlePoint, endPoint);
        float r = (float) Math.sqrt((float) (Math.pow(startPoint.x - centerPoint.x, 2) + Math.pow(startPoint.y - centerPoint.y, 2)));
        trackStartAngle = angleOf(startPoint, centerPoint);
        trackEndAngle = angleOf(endPoint, centerPoint);
        if (arcBounds == null) {
            arcBounds = new RectF(centerPoint.x - r, centerPoint.y - r, centerPoint.x + r, centerPoint.y + r);
        } else {
            arcBounds.set(centerPoint.x - r, centerPoint.y - r, centerPoint.x + r, centerPoint.y + r);
        }
        // atan2 angles wrap at 360, so for each direction and start/end order one angle may get
        // 360 added to fix the sweep's sign. For UP with start left of end, a start of 340 and an
        // end of 20 make the end 380: a 40° sweep instead of −320°.
        switch (direction) {
            case DIRECTION_UP:
                if (startPoint.x < endPoint.x) {
                    if (trackEndAngle < trackStartAngle) {
                        trackEndAngle = trackEndAngle + 360;
                    }
                } else {
                    if (trackEndAngle > trackStartAngle) {
                        trackStartAngle = trackStartAngle + 360;
                    }
                }
                break;
            case DIRECTION_LEFT:
                if (startPoint.y > endPoint.y) {
                    if (trackEndAngle < trackStartAngle) {
                        trackEndAngle = trackEndAngle + 360;
                    }
                } else {
                    if (trackEndAngle > trackStartAngle) {
                        trackStartAngle = trackStartAngle + 360;
                    }
                }
                break;

            case DIRECTION_RIGHT:
            default:
                if (startPoint.y > endPoint.y) {
                    if (trackEndAngle > trackStartAngle) {
                        trackStartAngle = trackStartAngle + 360;
                    }
                } else {
                    if (trackEndAngle < trackStartAngle) {
                        trackEndAngle = trackEndAngle + 360;
                    }
                }
                break;
        }
    }


    /**
     * Gives the angle of point1 as seen from point2, in [0, 360). Screen y grows downward, so 90
     * points below the center, and atan2's −90 becomes 270.
     */
    private float angleOf(@NonNull Point point1, @NonNull Point point2) {
        float deltaX = point1.x - point2.x;
        float deltaY = point1.y - point2.y;
        float radius = (float) Math.atan2(deltaY, deltaX);
        return ((float) Math.toDegrees(radius) + 360) % 360;
    }

    // Center of the circle passing through the three points
    public void computeCenter(Point p0, Point p1, Point p2) {
        double x0 = p0.x;
        double x1 = p1.x;
        double x2 = p2.x;

        double y0 = p0.y;
        double y1 = p1.y;
        double y2 = p2.y;

        // Subtracting the circle equation at p0 from the ones at p1 and p2 gives a·x + b·y = e and
        // c·x + d·y = f, solved below by Cramer's rule.
        double a = (x1 - x0);
        double b = (y1 - y0);
        double c = (x2 - x0);
        double d = (y2 - y0);

        double e = ((x1 * x1 - x0 * x0) + (y1 * y1 - y0 * y0)) / 2.0;
        double f = ((x2 * x2 - x0 * x0) + (y2 * y2 - y0 * y0)) / 2.0;

        // det is zero when the three points are collinear.
        double det = (b * c) - (a * d);

        int resultX = (int) (Math.round(-((d * e) - (b * f)) / det) + 0.5f);
        int resultY = (int) Math.round(-((a * f) - (c * e)) / det + 0.5);
        // The result goes into the shared centerPoint field, which computeArc reads next.
        centerPoint.set(resultX, resultY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Stops the infinite loop, so it no longer posts redraws for a detached view.
            animator.cancel();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Animation needs points from updateLink first; any other visibility, or VISIBLE without
        // points, cancels it.
        if (visibility == View.VISIBLE && startPoint != null) {
            if (animator == null) {
                animator = createAnimator();
                animator.start();
            } else if (!animator.isRunning()) {
                animator.start();
            }
        } else {
            if (animator != null) {
                animator.cancel();
            }
        }
    }
}
