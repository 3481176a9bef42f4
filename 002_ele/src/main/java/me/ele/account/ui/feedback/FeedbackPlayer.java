/*
 * Draws a red arc growing around a circle, with a two-part hand image riding its leading end.
 * onSizeChanged works out the oval, its centre and its radius from the view size. HandAnimation
 * then sets the arc and the hand position from those values on each frame and redraws. startSpin
 * loops the animation and clears it on the second repeat.
 */
package me.ele.account.ui.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import me.ele.DisplayUtils;
import me.ele.account.R;

public class FeedbackPlayer extends View {

    /**
     * Counts onAnimationRepeat calls until the spin ends: the call after the first lap makes it 1,
     * and the one after the second makes it 2 and clears the animation, so two laps play.
     */
    private static final int REPEAT_LIMIT = 2;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ovalRect;
    private final PointF ovalCenter;
    private final PointF handPosition;

    private float arcStart;
    private float arcSweep;

    private float radius;

    private Bitmap handBitmap;
    private int handOffsetX;
    private int handOffsetY;

    private boolean fullCircle;

    private int repeatCount;

    public FeedbackPlayer(Context context) {
        this(context, null);
    }

    public FeedbackPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedbackPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DisplayUtils.dp2px(5.0f));
        strokePaint.setColor(Color.RED);

        ovalRect = new RectF();
        ovalCenter = new PointF();

        handPosition = new PointF();

        loadHandBitmap();
    }

    /**
     * Draws the left and right hand images side by side into one bitmap as tall as the left image.
     * handOffsetX is the left width, so the seam between the halves lands on the hand position,
     * and handOffsetY lifts the image 5 px. The sources are recycled once their pixels have been
     * copied.
     */
    private void loadHandBitmap() {
        Bitmap handLeft = BitmapFactory.decodeResource(getResources(), R.drawable.feedback_icon_hand_l);
        Bitmap handRight = BitmapFactory.decodeResource(getResources(), R.drawable.feedback_icon_hand_r);

        handBitmap = Bitmap.createBitmap(
                handLeft.getWidth() + handRight.getWidth(),
                handLeft.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(handBitmap);
        c.drawBitmap(handLeft, 0, 0, null);
        c.drawBitmap(handRight, handLeft.getWidth(), 0, null);

        handOffsetX = handLeft.getWidth();
        handOffsetY = 5;

        handLeft.recycle();
        handRight.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A lap that starts with a sweep of zero would draw nothing, so once the first repeat has
        // set fullCircle that zero is drawn as a whole -360 degree ring.
        float sweepAngle = fullCircle && arcSweep == 0 ? -360f : arcSweep;

        canvas.drawArc(ovalRect, arcStart, sweepAngle, false, strokePaint);

        // The hand stays hidden until a position is set, because the point starts at (0,0); a
        // point with either coordinate zero is skipped as well.
        if (handPosition.x != 0 && handPosition.y != 0) {
            canvas.drawBitmap(handBitmap, handPosition.x - handOffsetX, handPosition.y - handOffsetY, null);
        }
    }

    public void setArc(float startAngle, float sweepAngle) {
        this.arcStart = startAngle;
        this.arcSweep = sweepAngle;
    }

    public PointF getOvalCenter() {
        return ovalCenter;
    }

    public float getRadius() {
        return radius;
    }

    public void setHandPosition(float x, float y) {
        handPosition.set(x, y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Insets the oval by the larger hand dimension so the hand drawn on the edge stays inside
        // the view. For w=400 and padding 60, left is 60, right is 340, centre x is 200 and radius
        // is 140; the radius is taken from the width only.
        int padding = Math.max(handBitmap.getWidth(), handBitmap.getHeight());
        ovalRect.set(padding, padding, w - padding, h - padding);

        ovalCenter.set(
                ovalRect.left + (ovalRect.right - ovalRect.left) / 2f,
                ovalRect.top + (ovalRect.bottom - ovalRect.top) / 2f);

        radius = (ovalRect.right - ovalRect.left) / 2f;
    }

    public void startSpin() {
        HandAnimation animation = new HandAnimation(this);
        animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setStartOffset(500);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                fullCircle = true;
                repeatCount++;
                if (repeatCount == REPEAT_LIMIT) {
                    stopSpin();
                }
            }
        });

        startAnimation(animation);
    }

    public void stopSpin() {
        clearAnimation();
    }

    public static class HandAnimation extends Animation {

        private static final float START_ANGLE = -90f;
        private static final float SWEEP_ANGLE = -360f;

        private FeedbackPlayer player;

        public HandAnimation(FeedbackPlayer player) {
            this.player = player;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            // The hand starts at the top and moves counterclockwise on screen, with handAngle =
            // 270 + sweep. At time 0 it sits at (centre x, centre y - radius). At time 0.25 the
            // sweep is -90 and handAngle is 180, which puts it at (centre x - radius, centre y).
            float sweep = SWEEP_ANGLE * interpolatedTime;

            PointF ovalCenter = player.getOvalCenter();
            float radius = player.getRadius();
            float handAngle = 360f + sweep + START_ANGLE;

            float handX = (float) (ovalCenter.x + radius * Math.cos(handAngle * Math.PI / 180.f));
            float handY = (float) (ovalCenter.y + radius * Math.sin(handAngle * Math.PI / 180.f));

            player.setArc(START_ANGLE, sweep);
            player.setHandPosition(handX, handY);

            player.invalidate();
        }
    }

}
