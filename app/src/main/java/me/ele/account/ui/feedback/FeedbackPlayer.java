/*
 * Draws a red stroked arc and a hand image that together trace a circle. HandRotateAnimation
 * drives the drawing frame by frame. Each frame reads the oval center and radius stored by
 * onSizeChanged, pushes a sweep and hand point through setAngle and setHandPosition, and
 * invalidates so onDraw repaints. play() starts the animation, and a repeat listener clears it
 * once the repeat count reaches DEFAULT_REPEAT_TIMES.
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

import me.ele.R;
import me.ele.base.utils.DisplayUtils;

public class FeedbackPlayer extends View {

    private static final int DEFAULT_REPEAT_TIMES = 2;

    private final Paint paint;
    private final RectF ovalBounds;
    private final PointF ovalCenter;
    private Bitmap handBitmap;
    private int handOffsetX;
    private int handOffsetY;
    private final PointF handPoint;
    private float startAngle;
    private float sweepAngle;
    private float radius;
    private boolean isRepeating;
    private int repeatTimes;

    public FeedbackPlayer(Context context) {
        this(context, null);
    }

    public FeedbackPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedbackPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dp2px(5.0F));
        paint.setColor(Color.RED);

        ovalBounds = new RectF();
        ovalCenter = new PointF();
        handPoint = new PointF();

        initHandBitmap();
    }

    private void initHandBitmap() {
        Bitmap left = BitmapFactory.decodeResource(getResources(), R.drawable.feedback_icon_hand_l);
        Bitmap right = BitmapFactory.decodeResource(getResources(), R.drawable.feedback_icon_hand_r);
        // Places the left and right images side by side in one bitmap, using the left image's
        // height for both.
        handBitmap = Bitmap.createBitmap(left.getWidth() + right.getWidth(), left.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(handBitmap);
        canvas.drawBitmap(left, 0, 0, null);
        canvas.drawBitmap(right, left.getWidth(), 0, null);
        // Drawing at x minus this width puts the seam between the two halves on the hand point;
        // the image is also shifted up by handOffsetY pixels.
        handOffsetX = left.getWidth();
        handOffsetY = 5;

        // Both source images are released only after their pixels have been drawn into handBitmap.
        left.recycle();
        right.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // once repeating, a zero sweep means the circle was completed
        canvas.drawArc(ovalBounds, startAngle, (isRepeating && sweepAngle == 0) ? -360 : sweepAngle, false, paint);
        // handPoint stays (0,0) until the first animation frame, so no hand is drawn before
        // playback begins.
        if (handPoint.x != 0 && handPoint.y != 0) {
            canvas.drawBitmap(handBitmap, handPoint.x - handOffsetX, handPoint.y - handOffsetY, null);
        }
    }

    public void setAngle(float startAngle, float sweepAngle) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    public PointF getOvalCenter() {
        return ovalCenter;
    }

    public float getRadius() {
        return radius;
    }

    public void setHandPosition(float x, float y) {
        handPoint.set(x, y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The inset leaves room for the hand image, which is drawn around points on the oval.
        // Example: in a 300x300 view with a 60x40 hand, the inset is 60, bounds are 60..240, the
        // center is (150,150) and the radius is 90.
        int inset = Math.max(handBitmap.getWidth(), handBitmap.getHeight());
        ovalBounds.set(inset, inset, w - inset, h - inset);
        ovalCenter.set(ovalBounds.left + (ovalBounds.right - ovalBounds.left) / 2,
                ovalBounds.top + (ovalBounds.bottom - ovalBounds.top) / 2);
        // The radius comes from the width alone, so the hand's circle matches the drawn oval only
        // when the view is square.
        radius = (ovalBounds.right - ovalBounds.left) / 2;
    }

    public void play() {
        // Each cycle lasts 3000 ms and starts after a 500 ms delay; the repeat mode is RESTART, so
        // every cycle starts again from percent 0.
        HandRotateAnimation handAnimation = new HandRotateAnimation(this);
        handAnimation.setDuration(3000);
        handAnimation.setRepeatCount(Animation.INFINITE);
        handAnimation.setRepeatMode(Animation.RESTART);
        handAnimation.setStartOffset(500);
        handAnimation.setFillEnabled(true);
        handAnimation.setFillAfter(true);

        handAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // This flag lets onDraw show a full circle, not an empty arc, at the zero sweep of
                // each restart.
                isRepeating = true;
                repeatTimes++;
                if (repeatTimes == DEFAULT_REPEAT_TIMES) {
                    cancel();
                }
            }
        });

        startAnimation(handAnimation);
    }

    public void cancel() {
        clearAnimation();
    }

    public static class HandRotateAnimation extends Animation {

        private static final float START_ANGLE = -90;
        private static final float FULL_SWEEP = -360;
        private FeedbackPlayer player;

        public HandRotateAnimation(FeedbackPlayer player) {
            this.player = player;
        }

        @Override
        protected void applyTransformation(float percent, Transformation t) {
            // As percent runs from 0 to 1, the sweep runs from 0 to -360, counter-clockwise from
            // the top (-90). Example: at 0.25 the sweep is -90 and the angle is 360-90-90=180, so
            // the hand sits at (cx - r, cy), where the arc ends.
            float sweepAngle = FULL_SWEEP * percent;
            PointF center = player.getOvalCenter();
            float r = player.getRadius();
            // place the hand on the circle at the end of the current arc
            float x = (float) (center.x + r * Math.cos((360 + sweepAngle - 90) * Math.PI / 180));
            float y = (float) (center.y + r * Math.sin((360 + sweepAngle - 90) * Math.PI / 180));
            player.setAngle(START_ANGLE, sweepAngle);
            player.setHandPosition(x, y);

            // The fields change outside drawing, so a redraw must be requested on every frame.
            player.invalidate();
        }

    }
}
