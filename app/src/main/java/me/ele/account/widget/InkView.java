package me.ele.account.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bitmap (the feedback screenshot) and lets the user draw ink strokes on it with a finger.
 * The background is scaled to fit the view and centred. getBitmap() returns the background with
 * the ink drawn on it, at the background's own size.
 */
public class InkView extends View {

    /**
     * Told when a stroke starts and ends, and when all ink has been cleared.
     */
    public interface InkListener {

        void onCleared();

        void onDrawStart();

        void onDrawEnd();
    }

    private static final float DEFAULT_STROKE_WIDTH = 4f;

    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix bitmapMatrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private Bitmap background;
    private Stroke current;
    private InkListener inkListener;
    private float maxStrokeWidth = DEFAULT_STROKE_WIDTH;
    private int color = Color.RED;

    public InkView(Context context) {
        super(context);
    }

    public InkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxStrokeWidth(float width) {
        this.maxStrokeWidth = width;
    }

    /**
     * Applies to strokes drawn from now on; earlier strokes keep their colour.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        this.background = bitmap;
        updateMatrix();
        invalidate();
    }

    public void setInkListener(InkListener listener) {
        this.inkListener = listener;
    }

    public boolean isInkDrawn() {
        return !strokes.isEmpty();
    }

    /**
     * Removes every stroke and tells the listener.
     */
    public void clear() {
        strokes.clear();
        current = null;
        invalidate();
        if (inkListener != null) {
            inkListener.onCleared();
        }
    }

    /**
     * The background with the ink on it, at the background's size; without a background, the
     * view's size on a white ground. Null when there is nothing to size it by.
     */
    public Bitmap getBitmap() {
        int width = background != null ? background.getWidth() : getWidth();
        int height = background != null ? background.getHeight() : getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (background != null) {
            canvas.drawBitmap(background, 0, 0, bitmapPaint);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        // Strokes are kept in background coordinates, so they go on unscaled.
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(bitmapMatrix);
        if (background != null) {
            canvas.drawBitmap(background, 0, 0, bitmapPaint);
        }
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                current = new Stroke(color, maxStrokeWidth / scale());
                current.path.moveTo(point[0], point[1]);
                current.lastX = point[0];
                current.lastY = point[1];
                strokes.add(current);
                if (inkListener != null) {
                    inkListener.onDrawStart();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    // A quadratic curve through the midpoints keeps the stroke smooth.
                    current.path.quadTo(current.lastX, current.lastY,
                            (current.lastX + point[0]) / 2, (current.lastY + point[1]) / 2);
                    current.lastX = point[0];
                    current.lastY = point[1];
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.path.lineTo(point[0], point[1]);
                    current = null;
                    invalidate();
                    if (inkListener != null) {
                        inkListener.onDrawEnd();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float scale() {
        float[] values = new float[9];
        bitmapMatrix.getValues(values);
        return values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
    }

    private void updateMatrix() {
        bitmapMatrix.reset();
        if (background != null && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min((float) getWidth() / background.getWidth(),
                    (float) getHeight() / background.getHeight());
            bitmapMatrix.postScale(scale, scale);
            bitmapMatrix.postTranslate((getWidth() - background.getWidth() * scale) / 2,
                    (getHeight() - background.getHeight() * scale) / 2);
        }
        bitmapMatrix.invert(inverse);
    }

    private static class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float lastX;
        float lastY;

        Stroke(int color, float width) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
    }
}
