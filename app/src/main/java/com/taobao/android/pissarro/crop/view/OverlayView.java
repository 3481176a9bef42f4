/*
 * Holds the frame as one rectangle in view coordinates. Each layout change or new target ratio
 * recomputes it centred in the view, and each recomputed or hand-dragged frame goes to the change
 * listener as a copy. Dragging only alters the rectangle and repaints; the listener hears of the
 * result once the finger lifts or the gesture is cancelled.
 */
package com.taobao.android.pissarro.crop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.android.pissarro.crop.callback.OverlayViewChangeListener;

/**
 * The crop frame over the picture: the largest rectangle of the target aspect ratio that fits
 * the view (less a margin), with the outside dimmed. In freestyle mode 1 its corners can be
 * dragged; every new frame goes to the change listener.
 */
public class OverlayView extends View {

    private static final int DIM_COLOR = 0x99000000;
    /**
     * Both sizes are in dp and are multiplied by the display density where they are used.
     */
    private static final float MIN_SIZE_DP = 48;
    private static final float TOUCH_SLOP_DP = 24;

    private final RectF mCropRect = new RectF();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mDimPath = new Path();
    private OverlayViewChangeListener mListener;
    private GestureCropImageView mImageView;
    private float mTargetAspectRatio;
    private int mFreestyleCropMode;
    /**
     * Index from cornerAt of the corner under the finger, or -1 while no corner is being dragged.
     */
    private int mDraggedCorner = -1;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        // A white outline 2dp wide for the frame.
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The crop view's styleable declares no attributes of this view. */
    public void processStyledAttributes(TypedArray a) {
    }

    public void setImageView(GestureCropImageView imageView) {
        mImageView = imageView;
    }

    /** 1 lets the user drag the frame's corners; 0 keeps the frame fixed. */
    public void setFreestyleCropMode(int mode) {
        mFreestyleCropMode = mode;
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        mListener = listener;
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        // Before layout there is no size to fit into; onLayout computes the frame then.
        if (getWidth() > 0) {
            setupCropBounds();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            setupCropBounds();
        }
    }

    private void setupCropBounds() {
        // Fits the largest frame of the ratio inside the view less a 16dp margin on each side,
        // e.g. a 1080x1920 view at density 3 leaves 984x1824; ratio 1 gives h = 984, which fits,
        // so the frame is 984x984 at left 48, top 468.
        float margin = 16 * getResources().getDisplayMetrics().density;
        float width = getWidth() - 2 * margin;
        float height = getHeight() - 2 * margin;
        if (width <= 0 || height <= 0) {
            return;
        }
        // With no target ratio the frame fills the whole area inside the margin.
        float ratio = mTargetAspectRatio > 0 ? mTargetAspectRatio : width / height;
        float w = width;
        float h = w / ratio;
        // Too tall at full width, so the height is capped and the width follows from the ratio.
        if (h > height) {
            h = height;
            w = h * ratio;
        }
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        mCropRect.set(left, top, left + w, top + h);
        notifyCropRect();
    }

    private void notifyCropRect() {
        if (mListener != null) {
            // A copy, so the listener cannot change the frame in place.
            mListener.onCropRectUpdated(new RectF(mCropRect));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropRect.isEmpty()) {
            return;
        }
        mDimPath.reset();
        // The outer rectangle runs clockwise and the frame counter-clockwise, so under the default
        // winding fill the frame is a hole and only the outside is dimmed.
        mDimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mDimPath.addRect(mCropRect, Path.Direction.CCW);
        canvas.save();
        canvas.clipPath(mDimPath);
        canvas.drawColor(DIM_COLOR);
        canvas.restore();
        // Drawn after restore so the outline is not clipped away with the frame.
        canvas.drawRect(mCropRect, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mFreestyleCropMode != 1 || mCropRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDraggedCorner = cornerAt(x, y);
                // The gesture is taken only when it starts near a corner; otherwise the view does
                // not claim it.
                return mDraggedCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (mDraggedCorner >= 0) {
                    moveCorner(x, y);
                    // Only repaints while dragging; the listener is not told until the finger
                    // lifts.
                    invalidate();
                }
                return mDraggedCorner >= 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDraggedCorner >= 0) {
                    mDraggedCorner = -1;
                    // A cancelled gesture also keeps and reports the frame dragged so far.
                    notifyCropRect();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** 0 top left, 1 top right, 2 bottom right, 3 bottom left, -1 none near. */
    private int cornerAt(float x, float y) {
        float slop = TOUCH_SLOP_DP * getResources().getDisplayMetrics().density;
        float[][] corners = {{mCropRect.left, mCropRect.top}, {mCropRect.right, mCropRect.top},
                {mCropRect.right, mCropRect.bottom}, {mCropRect.left, mCropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            // Both axes must be within the slop; where corners overlap, the lowest index wins.
            if (Math.abs(x - corners[i][0]) <= slop && Math.abs(y - corners[i][1]) <= slop) {
                return i;
            }
        }
        return -1;
    }

    private void moveCorner(float x, float y) {
        float min = MIN_SIZE_DP * getResources().getDisplayMetrics().density;
        // The finger is clamped to the view so no edge can leave it.
        x = Math.max(0, Math.min(getWidth(), x));
        y = Math.max(0, Math.min(getHeight(), y));
        switch (mDraggedCorner) {
            case 0:
                // Each moved edge stops at least min from the opposite one, so the frame never
                // folds over or shrinks below 48dp; the aspect ratio is not kept while dragging.
                mCropRect.left = Math.min(x, mCropRect.right - min);
                mCropRect.top = Math.min(y, mCropRect.bottom - min);
                break;
            case 1:
                mCropRect.right = Math.max(x, mCropRect.left + min);
                mCropRect.top = Math.min(y, mCropRect.bottom - min);
                break;
            case 2:
                mCropRect.right = Math.max(x, mCropRect.left + min);
                mCropRect.bottom = Math.max(y, mCropRect.top + min);
                break;
            // Corner 3, bottom left.
            default:
                mCropRect.left = Math.min(x, mCropRect.right - min);
                mCropRect.bottom = Math.max(y, mCropRect.top + min);
                break;
        }
    }
}
