/*
 * Draws one bitmap sticker and edits it by touch, keeping its pose in three public fields that
 * every draw and hit test reads afresh. getCorners turns centre, scale and degree into four screen
 * corners through roationPoint, and onDraw, the hit tests and getLeftTopCoordinate all work from
 * those corners. getDrawMatrix builds the same pose as a Matrix for the bitmap itself.
 * onTouchEvent picks a mode on ACTION_DOWN, and later moves change the centre, or change scale and
 * degree through setSacle and setDegree, so the clamp and the modulo apply on both paths.
 */
package com.taobao.taopai.business.image.edit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.taopai.business.image.edit.tag.ILabelListener;

/**
 * A sticker on a picture: a bitmap placed by its centre (mCenterPoint), scale (mCurrentSacle)
 * and rotation in degrees (mDegree), over the whole of its container. While editable it shows
 * its frame, a delete control at the top left corner and a control at the bottom right corner
 * that rotates and scales it with one finger; dragging it elsewhere moves it. A touch inside the
 * sticker or outside it is told to the region listener; touches outside pass on to the views
 * below.
 */
public class SinglePointTouchView extends View {

    /**
     * Hears where a touch went down: on the sticker or elsewhere.
     */
    public interface OnRegionDetectListener {
        void onDetectInArea();

        void onDetectOutArea();
    }

    public interface OnDeleteListener {
        void onDelete(View view);
    }

    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 5f;

    /**
     * Centre in this view's pixels. setImageBitmap replaces it with the caller's Point without
     * copying, so a drag that offsets it also moves that Point.
     */
    public Point mCenterPoint = new Point();
    public float mCurrentSacle = 1f;
    /**
     * Degrees, clockwise on screen since y grows downward; setDegree keeps it strictly between
     * -360 and 360.
     */
    public float mDegree;

    private Bitmap bitmap;
    private boolean editable;
    private OnRegionDetectListener regionDetectListener;
    private OnDeleteListener deleteListener;
    private ILabelListener labelListener;

    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels; a touch within 1.5 times this (18 dp) of a control counts as hitting it.
     */
    private final float controlRadius;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ROTATE_SCALE = 2;
    /**
     * Chosen on ACTION_DOWN and read by the moves that follow; reset to MODE_NONE on up or cancel.
     */
    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;

    public SinglePointTouchView(Context context) {
        this(context, null);
    }

    public SinglePointTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        controlRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(Color.WHITE);
        controlPaint.setColor(Color.WHITE);
    }

    /**
     * Rotates point around center by degree degrees.
     */
    public static Point roationPoint(Point center, Point point, float degree) {
        double radian = Math.toRadians(degree);
        double cos = Math.cos(radian);
        double sin = Math.sin(radian);
        int dx = point.x - center.x;
        int dy = point.y - center.y;
        // Example: centre (0,0), point (10,0) and degree 90 give (0,10), a quarter turn clockwise
        // on screen. Results are rounded to whole pixels.
        return new Point((int) Math.round(center.x + dx * cos - dy * sin),
                (int) Math.round(center.y + dx * sin + dy * cos));
    }

    public void setImageBitmap(Bitmap bitmap, Point center) {
        this.bitmap = bitmap;
        this.mCenterPoint = center;
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
    }

    public boolean getEditable() {
        return editable;
    }

    public void setSacle(float scale) {
        mCurrentSacle = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        invalidate();
    }

    public void setDegree(float degree) {
        // Java's % keeps the sign, so 370 becomes 10 and -370 becomes -10.
        mDegree = degree % 360;
        invalidate();
    }

    /**
     * Zooms the whole sticker layer, as the labels of the picture are zoomed with it.
     */
    public void setScale(float scale) {
        // Changes only the View's scaleX and scaleY, which the framework applies around the pivot;
        // mCurrentSacle and the sticker's pose are left as they are.
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setOnRegionDetectListener(OnRegionDetectListener listener) {
        this.regionDetectListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public OnDeleteListener getOnDeleteListener() {
        return deleteListener;
    }

    public void setILabelListener(ILabelListener listener) {
        this.labelListener = listener;
    }

    /**
     * The four corners of the sticker in this view: left top, right top, right bottom, left
     * bottom.
     */
    private Point[] getCorners() {
        // Needs a non-null bitmap. The half sizes are rounded before each corner is rotated about
        // the centre. onDraw and onTouchEvent rely on this order: index 0 is the delete control
        // and index 2 the rotate-scale control.
        int halfW = Math.round(bitmap.getWidth() * mCurrentSacle / 2);
        int halfH = Math.round(bitmap.getHeight() * mCurrentSacle / 2);
        Point c = mCenterPoint;
        return new Point[]{
                roationPoint(c, new Point(c.x - halfW, c.y - halfH), mDegree),
                roationPoint(c, new Point(c.x + halfW, c.y - halfH), mDegree),
                roationPoint(c, new Point(c.x + halfW, c.y + halfH), mDegree),
                roationPoint(c, new Point(c.x - halfW, c.y + halfH), mDegree),
        };
    }

    /**
     * The top left corner of the rotated sticker's bounds, in this view.
     */
    public Point getLeftTopCoordinate() {
        if (bitmap == null) {
            return new Point(mCenterPoint);
        }
        // Example: a 100 by 50 bitmap at scale 1 and 90 degrees, centred at (200,200), has corners
        // at x 175 or 225 and y 150 or 250, so this returns (175,150).
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        for (Point p : getCorners()) {
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
        }
        return new Point(minX, minY);
    }

    /**
     * The matrix that draws the bitmap scaled and rotated, relative to getLeftTopCoordinate.
     */
    public Matrix getImageMatrix() {
        // The shared matrix is copied before shifting, because the next getDrawMatrix call resets
        // it. The shift makes the bounds' top left the origin.
        Matrix m = new Matrix(getDrawMatrix());
        Point leftTop = getLeftTopCoordinate();
        m.postTranslate(-leftTop.x, -leftTop.y);
        return m;
    }

    private Matrix getDrawMatrix() {
        matrix.reset();
        if (bitmap != null) {
            // The order matters. The bitmap's centre goes to the origin first, so the scale and
            // the rotation turn it about its own centre. Only then does it move to mCenterPoint.
            // With no bitmap the matrix stays identity.
            matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            matrix.postScale(mCurrentSacle, mCurrentSacle);
            matrix.postRotate(mDegree);
            matrix.postTranslate(mCenterPoint.x, mCenterPoint.y);
        }
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, getDrawMatrix(), null);
        if (editable) {
            Point[] corners = getCorners();
            for (int i = 0; i < 4; i++) {
                Point a = corners[i];
                Point b = corners[(i + 1) % 4];
                canvas.drawLine(a.x, a.y, b.x, b.y, framePaint);
            }
            canvas.drawCircle(corners[0].x, corners[0].y, controlRadius, controlPaint);
            canvas.drawCircle(corners[2].x, corners[2].y, controlRadius, controlPaint);
        }
    }

    private boolean isNear(Point p, float x, float y) {
        return Math.hypot(p.x - x, p.y - y) <= controlRadius * 1.5f;
    }

    /**
     * Whether the point falls on the sticker: it is turned back by the rotation and compared
     * with the unrotated rectangle.
     */
    private boolean isInSticker(float x, float y) {
        // Rotating the touch by -mDegree undoes the sticker's rotation, so an axis-aligned test
        // against half width and half height is enough.
        Point p = roationPoint(mCenterPoint, new Point(Math.round(x), Math.round(y)), -mDegree);
        float halfW = bitmap.getWidth() * mCurrentSacle / 2;
        float halfH = bitmap.getHeight() * mCurrentSacle / 2;
        return Math.abs(p.x - mCenterPoint.x) <= halfW && Math.abs(p.y - mCenterPoint.y) <= halfH;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                Point[] corners = getCorners();
                // The delete control is tested first and only while editable. The gesture is
                // claimed but no mode is set, so the moves that follow change nothing.
                if (editable && isNear(corners[0], x, y)) {
                    if (deleteListener != null) {
                        deleteListener.onDelete(this);
                    }
                    return true;
                }
                if (editable && isNear(corners[2], x, y)) {
                    mode = MODE_ROTATE_SCALE;
                } else if (isInSticker(x, y)) {
                    mode = MODE_DRAG;
                } else {
                    // Returning false on ACTION_DOWN declines the whole gesture, so its later
                    // events go to the views below instead of here.
                    mode = MODE_NONE;
                    if (regionDetectListener != null) {
                        regionDetectListener.onDetectOutArea();
                    }
                    return false;
                }
                if (regionDetectListener != null) {
                    regionDetectListener.onDetectInArea();
                }
                lastX = x;
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    mCenterPoint.offset(Math.round(x - lastX), Math.round(y - lastY));
                } else if (mode == MODE_ROTATE_SCALE) {
                    float cx = mCenterPoint.x;
                    float cy = mCenterPoint.y;
                    // Scale follows the ratio of the finger's distances from the centre: moving
                    // from 100 px to 150 px away turns scale 1 into 1.5. A last distance of zero
                    // is skipped to avoid dividing by it.
                    double lastDistance = Math.hypot(lastX - cx, lastY - cy);
                    double distance = Math.hypot(x - cx, y - cy);
                    if (lastDistance > 0) {
                        setSacle((float) (mCurrentSacle * distance / lastDistance));
                    }
                    // Rotation is the change in the finger's angle around the centre. A step
                    // across the ±180 line comes out near ±360, and the modulo in setDegree folds
                    // it back, so 10 plus 359 becomes 9.
                    double lastAngle = Math.toDegrees(Math.atan2(lastY - cy, lastX - cx));
                    double angle = Math.toDegrees(Math.atan2(y - cy, x - cx));
                    setDegree((float) (mDegree + angle - lastAngle));
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a drag reports a release to the label listener; a rotate-scale gesture does
                // not.
                if (mode == MODE_DRAG && labelListener != null) {
                    labelListener.onLabelMoveRelease(this);
                }
                mode = MODE_NONE;
                return true;
            default:
                return mode != MODE_NONE;
        }
    }
}
