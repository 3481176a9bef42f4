/*
 * Turns a bitmap image into a one-time scratch card. setImageDrawable makes a width-scaled mutable
 * copy with its own Canvas, and on each onDraw a CLEAR-mode stroke Path is painted into that copy
 * so the scratched areas become transparent. The path grows either from a finger drag in
 * onTouchEvent or from animatorLines, which plays a list of ScratchLine segments one after another
 * through ValueAnimators. Both sources share mPath, mX/mY and the flags inAnimator, inTouch and
 * consumable, and each blocks the other while it runs. When a gesture or an animation run
 * finishes, consumable is cleared, so a copy can be scratched only once until a new bitmap
 * arrives.
 */
package me.ele.homepage.view.mist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.base.utils.ScreenUtil;
import me.ele.homepage.utils.Log;

// 刮刮卡
public class ScratchView1 extends ScratchView {

    private static transient IpChange $ipChange;

    private static final String TAG = "ScratchView1";

    /**
     * Canvas that wraps mBitmap; the erase path is drawn into it, so scratched pixels are cleared
     * in the bitmap itself and stay cleared across redraws.
     */
    private Canvas mCanvas;
    private Path mPath;
    private Paint mPaint;

    /**
     * Last point added to mPath, in view pixels; drawTo uses it as the control point of the next
     * curve.
     */
    private float mX;
    private float mY;

    /**
     * inAnimator and inTouch stay true while a line animation or a finger gesture runs, and each
     * one blocks the other from starting.
     */
    private boolean inAnimator;
    private boolean inTouch;
    /**
     * Set only when setImageDrawable makes a fresh copy; cleared after one gesture, after one
     * animation run or cancel, and by release.
     */
    private boolean consumable; // 是否可被刮

    /**
     * Set by drawTo; tells setImageDrawable that the current copy has been scratched and must be
     * dropped.
     */
    private boolean painted;

    private Bitmap mBitmap;
    /**
     * hashCode of the source bitmap the copy was made from, or 0 when there is no copy; a
     * different hash on the next setImageDrawable drops the copy.
     */
    private int mHashOfBitmap;

    /**
     * Animator of the segment now playing, kept so that cancelDrawLines can stop the chain.
     */
    private ValueAnimator mDrawLines;

    public ScratchView1(@NonNull Context context) {
        this(context, null);
    }

    public ScratchView1(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchView1(@NonNull Context context,
                        @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        if (AndroidInstantRuntime.support($ipChange, "48392")) {
            $ipChange.ipc$dispatch("48392", new Object[]{this});
            return;
        }
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setColor(Color.TRANSPARENT);
        // CLEAR mode makes each stroke erase bitmap pixels instead of painting over them; round
        // joins and caps keep the scratched track smooth.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void setStrokeWidth(float width) {
        if (AndroidInstantRuntime.support($ipChange, "48428")) {
            $ipChange.ipc$dispatch("48428", new Object[]{this, width});
            return;
        }
        this.mPaint.setStrokeWidth(ScreenUtil.dpToPxRounded(width));
    }

    @Override
    public void animatorLines(final List<ScratchLine> lines) {
        if (AndroidInstantRuntime.support($ipChange, "48346")) {
            $ipChange.ipc$dispatch("48346", new Object[]{this, lines});
            return;
        }
        Log.i(TAG, "animatorLines, inAnimator: %s, inTouch: %s, consumable: %s, disable: %s, bitmap: %s",
            inAnimator, inTouch, consumable, isDisable(), mBitmap);
        // Ignored while either source is already scratching, or once the copy is used up or
        // absent; in those cases no start or end callback fires.
        if (inAnimator || inTouch || !consumable) {
            return;
        }
        // The start callback fires even when the view is disabled, and an immediate end callback
        // then matches it, so listeners always see a pair.
        onAnimatorStart();

        if (isDisable()) {
            onAnimatorEnd();
            return;
        }

        cancelDrawLines();

        inAnimator = true;
        drawLines(lines, 0);
    }

    private void drawLines(final List<ScratchLine> lines, final int index) {
        if (AndroidInstantRuntime.support($ipChange, "48361")) {
            $ipChange.ipc$dispatch("48361", new Object[]{this, lines, index});
            return;
        }
        Log.d(TAG, "drawLines");
        // Reached after the last segment, or at once for an empty list: the path is cleared and
        // the copy stops being scratchable, which ends the run.
        if (index >= lines.size()) {
            Log.d(TAG, "drawLines, all lines are drawn.");
            mPath.reset();
            inAnimator = false;
            consumable = false;
            onAnimatorEnd();
            return;
        }
        final ScratchLine line = lines.get(index);
        final float startX = ScreenUtil.dpToPxRounded(line.startX);
        final float startY = ScreenUtil.dpToPxRounded(line.startY);
        final float endX = ScreenUtil.dpToPxRounded(line.endX);
        final float endY = ScreenUtil.dpToPxRounded(line.endY);

        // Each segment starts a new contour at its own start point, so separate segments are not
        // joined to each other.
        mX = startX;
        mY = startY;
        mPath.moveTo(mX, mY);
        // Only x is animated, linearly, over the segment's duration; y is derived from x.
        ValueAnimator animator = ValueAnimator.ofFloat(startX, endX);
        animator.setDuration(line.duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (AndroidInstantRuntime.support($ipChange, "48448")) {
                    $ipChange.ipc$dispatch("48448", new Object[]{this, animation});
                    return;
                }
                // Stops painting if the run was cancelled or the copy was used up while the
                // animation was running.
                if (!inAnimator || !consumable) {
                    return;
                }
                float x = (float) animation.getAnimatedValue();
                // Gives the point on the straight segment for the current x; for example, start
                // (0,0), end (100,50) and x = 40 give y = 40/100*50 = 20.
                float y = (x - startX) / (endX - startX) * (endY - startY) + startY;
                drawTo(x, y);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (AndroidInstantRuntime.support($ipChange, "48464")) {
                    $ipChange.ipc$dispatch("48464", new Object[]{this, animation});
                    return;
                }
                Log.i(TAG, "drawLines#onAnimationEnd, inAnimator: %s", inAnimator);
                // cancel() calls onAnimationCancel before onAnimationEnd, and the cancel handler
                // clears inAnimator, so this check keeps a cancelled chain from going on to the
                // next segment.
                if (!inAnimator) {
                    return;
                }
                Log.i(TAG, "draw next line");
                // Segments play strictly in order; each one starts only after the previous one
                // ends.
                drawLines(lines, index + 1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (AndroidInstantRuntime.support($ipChange, "48458")) {
                    $ipChange.ipc$dispatch("48458", new Object[]{this, animation});
                    return;
                }
                Log.i(TAG, "drawLines#onAnimationCancel");
                mPath.reset();
                inAnimator = false;
                consumable = false;
                onAnimatorEnd();
            }
        });
        animator.start();

        mDrawLines = animator;
    }

    private void cancelDrawLines() {
        if (AndroidInstantRuntime.support($ipChange, "48356")) {
            $ipChange.ipc$dispatch("48356", new Object[]{this});
            return;
        }
        Log.d(TAG, "cancelDrawLines");
        if (mDrawLines != null) {
            mDrawLines.cancel();
            mDrawLines = null;
        }
    }

    private void drawTo(float x, float y) {
        if (AndroidInstantRuntime.support($ipChange, "48369")) {
            $ipChange.ipc$dispatch("48369", new Object[]{this, x, y});
            return;
        }
        painted = true;
        // Draws a quadratic curve to the midpoint, with the previous point as control, which
        // smooths the stroke; for example, previous (0,0) and new (10,4) add a curve ending at
        // (5,2), and the next call continues from (10,4).
        mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
        this.mX = x;
        this.mY = y;
        Log.d(TAG, "drawTo#invalidate");
        // Only marks the view dirty; the erasing itself happens in onDraw.
        invalidate();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (AndroidInstantRuntime.support($ipChange, "48418")) {
            $ipChange.ipc$dispatch("48418", new Object[]{this, drawable});
            return;
        }
        Log.i(TAG, "setImageDrawable: %s", drawable);

        cancelDrawLines();

        // A scratched copy is dropped even when the bitmap is the same, so an image that is set
        // again shows unscratched.
        if (painted) {
            release();
        }

        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            int h = bitmap.hashCode();
            // A different source bitmap also drops the old copy; release does nothing when no live
            // copy exists.
            if (mHashOfBitmap != h) {
                release();
            }

            // A copy is made only when none survives; a recycled source is skipped, and consumable
            // then keeps its earlier value.
            if (mBitmap == null && !bitmap.isRecycled()) {
                mHashOfBitmap = h;
                int w = bitmap.getWidth();
                // 按View宽度缩放出一份可刮的bitmap副本
                mBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, bitmap.getHeight(), getMatrix(w), false);
                mCanvas = new Canvas(mBitmap);
                painted = false;
                consumable = true;
            }
        }

        // Shows the scratchable copy while consumable is set, and otherwise the drawable as it was
        // passed.
        super.setImageDrawable(consumable
            ? new BitmapDrawable(getResources(), mBitmap) : drawable);
    }

    @NonNull
    private Matrix getMatrix(int w) {
        if (AndroidInstantRuntime.support($ipChange, "48380")) {
            return (Matrix) $ipChange.ipc$dispatch("48380", new Object[]{this, w});
        }
        // The target width falls back from the measured width, to a positive layout width, to the
        // bitmap's own width.
        float vw = getMeasuredWidth();
        if (vw == 0) {
            // ImageView#getMeasuredWith可能会为0
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && lp.width > 0) {
                vw = lp.width;
            }
        }
        if (vw == 0) {
            // ImageView也可能宽度为0
            vw = w;
        }
        // For example, a 300 px bitmap with no known view width gives 300, which becomes 302, a
        // scale of about 1.0067.
        if (vw == w) {
            // 两者宽度相同时多放大2像素
            vw += 2;
        }
        // One scale for both axes keeps the aspect ratio; for example, a 300 px bitmap in a 600 px
        // view gives a scale of 2, so the copy is 600 wide and twice as tall.
        float scale = vw * 1f / (w * 1f);
        Matrix matrix = new Matrix();
        matrix.postScale(scale,scale);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "48405")) {
            $ipChange.ipc$dispatch("48405", new Object[]{this, canvas});
            return;
        }
        Log.d(TAG, "onDraw");
        // Drawing errors are logged and swallowed, so a failed frame never throws out of onDraw.
        try {
            warpDraw(canvas);
        } catch (Throwable e) {
            Log.e(TAG, e);
        }
    }

    private void warpDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "48436")) {
            $ipChange.ipc$dispatch("48436", new Object[]{this, canvas});
            return;
        }
        if (mBitmap == null || mBitmap.isRecycled() || mCanvas == null) {
            return;
        }

        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        int vw = getWidth();
        int vh = getHeight();

        int save = canvas.getSaveCount();
        canvas.save();
        canvas.scale(vw * 1f / (w * 1f), vh * 1f / (h * 1f));
        // Erases the whole accumulated path into the copy on each frame; erasing areas already
        // cleared changes nothing.
        mCanvas.drawPath(mPath, mPaint);
        canvas.restoreToCount(save);

        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "48409")) {
            return (Boolean) $ipChange.ipc$dispatch("48409", new Object[]{this, event});
        }
        int action = event.getAction();
        Log.d(TAG, "onTouchEvent_%s, inAnimator:%s, inTouch: %s, consumable: %s, disable: %s, bitmap: %s",
            action, inAnimator, inTouch, consumable, isDisable(), mBitmap);

        // While lines are animating, touches go to the superclass handler.
        if (inAnimator) {
            return super.onTouchEvent(event);
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only one finger gesture is allowed per copy: a second down, or a down on a
                // used-up copy, falls through to the superclass handler.
                if (inTouch || !consumable) {
                    break;
                }
                onTouchStart();
                if (isDisable()) {
                    return super.onTouchEvent(event);
                }
                inTouch = true;
                // Keeps scrolling parents from taking the move events while the user is
                // scratching.
                getParent().requestDisallowInterceptTouchEvent(true);
                mX = event.getX();
                mY = event.getY();
                Log.d(TAG, "ACTION_DOWN, X: %s, Y: %s", mX, mY);
                // Starts a new contour at the touch point; returning true makes the view receive
                // the move and up events that follow.
                mPath.moveTo(mX, mY);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!inTouch || !consumable) {
                    break;
                }
                if (isDisable()) {
                    return super.onTouchEvent(event);
                }
                float x = event.getX();
                float y = event.getY();
                Log.d(TAG, "ACTION_MOVE, X: %s, Y: %s", x, y);
                drawTo(x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!inTouch || !consumable) {
                    break;
                }
                onTouchEnd();
                if (isDisable()) {
                    return super.onTouchEvent(event);
                }
                // Ends the gesture: the path is cleared but the erased pixels stay in the bitmap,
                // the parent may intercept again, and later touches fall through until a new image
                // is set.
                mPath.reset();
                inTouch = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                consumable = false;
                return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "48398")) {
            $ipChange.ipc$dispatch("48398", new Object[]{this});
            return;
        }
        // The chain is stopped first, so no animation update draws after the copy is recycled.
        cancelDrawLines();
        release();
    }

    private void release() {
        if (AndroidInstantRuntime.support($ipChange, "48416")) {
            $ipChange.ipc$dispatch("48416", new Object[]{this});
            return;
        }
        // Acts only on a live copy, and resets all the copy's state so that the next
        // setImageDrawable builds a fresh copy.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            consumable = false;
            mHashOfBitmap = 0;
            mBitmap.recycle();
            mBitmap = null;
            mCanvas = null;
            painted = false;
        }
    }
}
