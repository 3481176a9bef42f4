/*
 * Keeps one Matrix, mMatrix, as the only record of where the picture sits. Drags, pinches,
 * rotations and the fit on layout all post changes to it and push it to the view. The crop
 * rectangle is set from outside in view coordinates, and every change is snapped back to cover it.
 * A new bitmap or layout change resets the matrix to a centred fit and reports an aspect ratio to
 * the bounds listener. The cropped bitmap replays the same matrix on a canvas shifted to the
 * rectangle's corner and scaled up by the current zoom.
 */
package com.taobao.android.pissarro.crop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.taobao.android.pissarro.crop.callback.CropBoundsChangeListener;

/**
 * Shows the picture to crop under the crop frame. Dragging moves it and pinching zooms it; after
 * each change it is moved and scaled back so that it always covers the crop rectangle. The
 * cropped bitmap is what lies under the rectangle, at the picture's own resolution.
 */
public class GestureCropImageView extends ImageView {

    /**
     * Maps bitmap pixels to view pixels; the view's image matrix is set from it after each change.
     */
    private final Matrix mMatrix = new Matrix();
    private final RectF mCropRect = new RectF();
    private CropBoundsChangeListener mCropBoundsChangeListener;
    /**
     * Zero or less means the picture's own ratio is used, see currentAspectRatio.
     */
    private float mTargetAspectRatio;
    /**
     * Sum of the postRotate deltas since the last fit, in degrees; onImageLaidOut sets it back to
     * 0.
     */
    private float mCurrentAngle;
    private boolean mRotateEnabled = true;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the MATRIX scale type the ImageView ignores setImageMatrix and places the
        // picture itself.
        setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The scroll distances point against the finger's motion, so they are negated to
                // make the picture follow the finger.
                mMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the pinch focus keeps the point between the fingers still on
                // screen.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    /** The crop view's styleable declares no attributes of this view. */
    public void processStyledAttributes(TypedArray a) {
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mRotateEnabled = rotateEnabled;
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        mCropBoundsChangeListener = listener;
    }

    /** The frame's width to height; 0 or less takes the picture's own ratio. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (getBitmap() != null && mCropBoundsChangeListener != null) {
            mCropBoundsChangeListener.onCropAspectRatioChanged(currentAspectRatio());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Before the first layout the view has no size; onLayout fits the picture then.
        if (getWidth() > 0) {
            onImageLaidOut();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            onImageLaidOut();
        }
    }

    /** Puts the picture back: unrotated, fitted to the view and centred, and asks for a frame. */
    public void onImageLaidOut() {
        Bitmap bitmap = getBitmap();
        // Without a picture or a view size there is nothing to fit yet.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mCurrentAngle = 0;
        // Fit-centre: the smaller ratio keeps the whole picture visible, e.g. 4000x3000 in a
        // 1000x1000 view gives min(0.25, 0.333) = 0.25, so the picture is 1000x750, and the offset
        // (0, 125) centres it.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        applyMatrix();
        if (mCropBoundsChangeListener != null) {
            mCropBoundsChangeListener.onCropAspectRatioChanged(currentAspectRatio());
        }
    }

    public void setCropRect(RectF cropRect) {
        mCropRect.set(cropRect);
        setImageToWrapCropBounds();
    }

    public void setImageToWrapCropBounds() {
        setImageToWrapCropBounds(true);
    }

    /** Scales and moves the picture so that it covers the crop rectangle. */
    public void setImageToWrapCropBounds(boolean animate) {
        Bitmap bitmap = getBitmap();
        if (bitmap == null || mCropRect.isEmpty()) {
            return;
        }
        RectF image = mappedImageRect(bitmap);
        // The zoom at which the picture is at least as wide and as tall as the rectangle, e.g. an
        // 800x800 rectangle over a 1000x750 picture gives max(0.8, 1.067) = 1.067. At 1 or less it
        // already covers, so it is never shrunk.
        float scale = Math.max(mCropRect.width() / image.width(), mCropRect.height() / image.height());
        if (scale > 1f) {
            // Zooming about the rectangle's centre keeps what the user framed near the middle.
            mMatrix.postScale(scale, scale, mCropRect.centerX(), mCropRect.centerY());
            image = mappedImageRect(bitmap);
        }
        float dx = 0;
        float dy = 0;
        // Each axis is shifted only by the gap on the side where a picture edge has come inside
        // the rectangle.
        if (image.left > mCropRect.left) {
            dx = mCropRect.left - image.left;
        } else if (image.right < mCropRect.right) {
            dx = mCropRect.right - image.right;
        }
        if (image.top > mCropRect.top) {
            dy = mCropRect.top - image.top;
        } else if (image.bottom < mCropRect.bottom) {
            dy = mCropRect.bottom - image.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    public RectF getCropRect() {
        // A copy, so callers cannot move the frame except through setCropRect.
        return new RectF(mCropRect);
    }

    public Matrix getCurrentImageMatrix() {
        return new Matrix(mMatrix);
    }

    public float getCurrentAngle() {
        return mCurrentAngle;
    }

    public void postRotate(float deltaAngle) {
        if (deltaAngle == 0) {
            return;
        }
        // Turns about the crop rectangle's centre, or the view's centre before a rectangle is set.
        float cx = mCropRect.isEmpty() ? getWidth() / 2f : mCropRect.centerX();
        float cy = mCropRect.isEmpty() ? getHeight() / 2f : mCropRect.centerY();
        mMatrix.postRotate(deltaAngle, cx, cy);
        mCurrentAngle += deltaAngle;
        setImageMatrix(mMatrix);
    }

    public void postScale(float deltaScale) {
        // Same pivot rule as postRotate; the result is snapped back to cover the rectangle only
        // when a touch ends or setImageToWrapCropBounds runs.
        float cx = mCropRect.isEmpty() ? getWidth() / 2f : mCropRect.centerX();
        float cy = mCropRect.isEmpty() ? getHeight() / 2f : mCropRect.centerY();
        mMatrix.postScale(deltaScale, deltaScale, cx, cy);
        setImageMatrix(mMatrix);
    }

    /** What lies under the crop rectangle, at the picture's resolution, or null with no picture. */
    public Bitmap getCroppedBitmap() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null || mCropRect.isEmpty()) {
            return null;
        }
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Length of the mapped x axis, i.e. the zoom from picture to view, which stays right when
        // the matrix also rotates.
        float scale = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
        // View size over zoom gives picture pixels: an 800x600 rectangle at zoom 0.25 gives
        // 3200x2400. The floor of 1 is there because createBitmap rejects a zero size.
        int width = Math.max(1, Math.round(mCropRect.width() / scale));
        int height = Math.max(1, Math.round(mCropRect.height() / scale));
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Read bottom up: each bitmap point goes through mMatrix into view space, is shifted so
        // the rectangle's top left becomes 0,0, then is enlarged by 1/zoom back to picture
        // resolution.
        canvas.scale(1f / scale, 1f / scale);
        canvas.translate(-mCropRect.left, -mCropRect.top);
        canvas.concat(mMatrix);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return out;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so one gesture can both pinch and drag the picture.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // When the finger lifts, the picture is pulled back to cover the crop rectangle.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            setImageToWrapCropBounds();
        }
        // Consuming the whole gesture makes sure the detectors get all of its events.
        return true;
    }

    private void applyMatrix() {
        setImageMatrix(mMatrix);
    }

    private float currentAspectRatio() {
        Bitmap bitmap = getBitmap();
        // E.g. no target and a 4000x3000 picture give 1.333; without a picture a non-positive
        // target is returned as it is.
        if (mTargetAspectRatio > 0 || bitmap == null) {
            return mTargetAspectRatio;
        }
        return (float) bitmap.getWidth() / bitmap.getHeight();
    }

    private RectF mappedImageRect(Bitmap bitmap) {
        // The picture's bounds in view coordinates under the current matrix.
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        // Only a BitmapDrawable yields a picture; any other drawable counts as none, so fitting
        // and wrapping do nothing and cropping returns null.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
