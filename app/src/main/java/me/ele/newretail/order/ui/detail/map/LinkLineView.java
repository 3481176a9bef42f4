/*
 * Draws an animated curved link between two points: a straight shadow line, an arc of the circle
 * through start, a shifted midpoint and end, a dimColor segment moving along that arc, and a dot
 * at the shifted midpoint. render stores the points, and preCalculate derives the circle and the
 * arc angles into fields that onDraw and the animator read. The looping animator is created when
 * the view is first set VISIBLE after a render, restarted on attach, and cancelled on detach or
 * when hidden.
 */
package me.ele.newretail.order.ui.detail.map;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import me.ele.base.utils.ColorUtils;

public class LinkLineView extends View {

    private float startAngle;
    /**
     * This holds the arc's end angle, not its span; the drawn span is sweepAngle - startAngle,
     * which is negative for a counterclockwise arc.
     */
    private float sweepAngle;
    private Point startPoint;
    private Point midPoint = new Point();
    private Point endPoint;
    private Point centerPoint = new Point();
    private RectF contentRect;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These are the start angle and the signed span, in degrees, of the animated segment; the
     * animator's update listener writes them.
     */
    private float drawStart;
    private float drawEnd;
    private ValueAnimator pathAnimator;

    /**
     * These set which way preCalculate pushes the midpoint: up, left or right; any other value
     * acts as right.
     */
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;

    private int shallowColor = ColorUtils.parseColor("#77BFFF");
    private int dimColor = ColorUtils.parseColor("#2396FF");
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
        paint.setStrokeWidth(10);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    //外部调用 开始渲染
    public Point render(Point start, int handleMarginVert, int handleMarginHori, Point end, int direction) {
        startPoint = start;
        midPoint.set(handleMarginVert, handleMarginHori);

        endPoint = end;

        preCalculate(startPoint, midPoint, endPoint, direction);

        if (pathAnimator == null) {
            invalidate();
        } else {
            pathAnimator.setFloatValues(0, sweepAngle - startAngle);
            if (!pathAnimator.isRunning()) {
                pathAnimator.start();
            }
        }
        return midPoint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startPoint == null) {
            return;
        }
        //z轴阴影线
        paint.setColor(shadowColor);
        // drawLine strokes whatever the paint style is, so this line is drawn before the style is
        // switched to STROKE.
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);

        //曲线底色线
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(shallowColor);
        canvas.drawArc(contentRect, startAngle, sweepAngle - startAngle, false, paint);

        //使用深色绘制动画中的曲线段
        paint.setColor(dimColor);
        canvas.drawArc(contentRect, drawStart, drawEnd, false, paint);

        paint.setStyle(Paint.Style.FILL);

        //中间圆点
        canvas.drawCircle(midPoint.x, midPoint.y, 20, paint);
    }

    public ValueAnimator createCircleAnimation() {
        ValueAnimator animator = new ValueAnimator();
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        //使用计算得到的角度
        animator.setFloatValues(0, sweepAngle - startAngle);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //起点随动画进度在 [startAngle, sweepAngle] 间移动
                drawStart = startAngle + (sweepAngle - startAngle) * animation.getAnimatedFraction();
                drawEnd = (float) animation.getAnimatedValue();

                //限制曲线段不超过终止角度
                if (Math.abs(drawEnd) > Math.abs(sweepAngle - drawStart)) {
                    drawEnd = sweepAngle - drawStart;
                }
                postInvalidate((int) contentRect.left, (int) contentRect.top, (int) contentRect.right, (int) contentRect.bottom);
            }
        });
        // The animation loops in 2 s passes until setVisibility or onDetachedFromWindow cancels
        // it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(2000);

        return animator;
    }

    /*
     * 1. 根据起点到终点的距离，将中间点按方向和距离的比例系数偏移
     * 2. 求经过起点、中间点、终点的圆的圆心和半径
     * 3. 计算起点、终点相对圆心的角度，并按方向调整，确定绘制的弧
     */
    private void preCalculate(Point start, Point mid, Point end, int direction) {
        // This is the start-to-end distance, truncated to int. E.g. 300 px gives an offset of 40
        // (0.134 × 300 = 40.2), and any distance under 45 gives the minimum of 5.
        int midDis = (int) Math.sqrt((int) (Math.pow(start.x - end.x, 2) + Math.pow(start.y - end.y, 2)));
        //偏移量越大 转角幅度越大，系数越大偏移量越大
        int offset = (int) Math.max(5, 0.134 * midDis);
        switch (direction) {
            case DIRECTION_LEFT:
                // mid is the midPoint field, so the shift stays and is what render returns.
                mid.x = mid.x - offset;
                break;
            case DIRECTION_TOP:
                mid.y = mid.y - offset;
                break;
            case DIRECTION_RIGHT:
            default:
                mid.x = mid.x + offset;
                break;
        }

        findCircle(start, mid, end);
        float r = (float) Math.sqrt((float) (Math.pow(start.x - centerPoint.x, 2) +
                Math.pow(start.y - centerPoint.y, 2)));
        startAngle = calculatePointAngle(start, centerPoint);
        sweepAngle = calculatePointAngle(end, centerPoint);


        if (contentRect == null) {
            contentRect = new RectF(centerPoint.x - r, centerPoint.y - r, centerPoint.x + r, centerPoint.y + r);
        } else {
            contentRect.set(centerPoint.x - r, centerPoint.y - r, centerPoint.x + r, centerPoint.y + r);
        }
        //find path：按方向决定给起始角度还是终止角度加360
        switch (direction) {
            case DIRECTION_LEFT:
                if (start.y > end.y) {
                    if (sweepAngle < startAngle) {
                        sweepAngle += 360;
                    }
                } else {
                    if (sweepAngle > startAngle) {
                        startAngle += 360;
                    }
                }
                break;
            case DIRECTION_TOP:
                if (start.x < end.x) {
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
                if (start.y > end.y) {
                    if (sweepAngle > startAngle) {
                        startAngle += 360;
                    }
                } else {
                    if (sweepAngle < startAngle) {
                        sweepAngle += 360;
                    }
                }
                break;
        }
    }

    private float calculatePointAngle(Point point, Point centerPoint) {
        //atan2得出角度后 向下为正 [0,180]   向上为负 [-180,0] 需要 +360
        float angle = (float) Math.toDegrees(
                Math.atan2((float) (point.y - centerPoint.y),
                        point.x - centerPoint.x));
        // atan2 on screen coordinates gives 0 to the right and 90 straight down, which matches
        // drawArc. The shift maps (-180, 180] to [0, 360); e.g. a point straight above the center
        // gives -90, then 270.
        return (angle + 360) % 360;
    }

    /**
     * 求经过三点的圆心：两两相减得到线性方程组，用克莱姆法则求解
     * 此版本-使用0.5来处理四舍五入
     */
    public void findCircle(Point start,
                           Point mid,
                           Point end) {
        double x1 = start.x;
        double x2 = mid.x;
        double x3 = end.x;
        double y1 = start.y;
        double y2 = mid.y;
        double y3 = end.y;
        double dx12 = x1 - x2;
        double dy12 = y1 - y2;
        double dx13 = x1 - x3;
        double dy13 = y1 - y3;
        double x1Square = x1 * x1;
        double y1Square = y1 * y1;
        double c12 = (x1Square - x2 * x2 + (y1Square - y2 * y2)) / 2.0;
        double c13 = (x1Square - x3 * x3 + (y1Square - y3 * y3)) / 2.0;
        // Being the same distance from start and mid gives dx12·a + dy12·b = c12, and the same
        // holds with end for c13. det is the negated determinant of this system, and the negated
        // numerators below cancel that sign.
        double det = dy12 * dx13 - dx12 * dy13;
        // For x, the rounded long plus 0.5 is truncated, which leaves a non-negative value as it
        // was (12.4 gives 12). For y, 0.5 is added before rounding (12.4 gives 13).
        int x = (int) (Math.round(-(dy13 * c12 - dy12 * c13) / det) + 0.5f);
        int y = (int) Math.round(-(dx12 * c13 - dx13 * c12) / det + 0.5);
        centerPoint.set(x, y);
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
        // The animator is only created once render has set the points, so its range uses computed
        // angles; any other visibility cancels it.
        if (visibility == VISIBLE && startPoint != null) {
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
