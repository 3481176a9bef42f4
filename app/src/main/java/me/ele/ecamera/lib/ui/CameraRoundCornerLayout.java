/*
 * FrameLayout that clips whatever its children draw to a rounded rectangle with transparent
 * corners. init reads the radius and prepares the paints. Each draw renders the normal content
 * into an offscreen bitmap, erases the corners with a cached alpha mask, and copies the result
 * onto the real canvas. The mask depends on cornerRadius and the first canvas size, so it is built
 * lazily on the first draw and then reused.
 */
package me.ele.ecamera.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

/**
 * 自定义组件 圆角和内容遮罩处理
 */
public class CameraRoundCornerLayout extends FrameLayout {
    private static transient IpChange $ipChange;

    /**
     * Corner radius in pixels, read from the layout attribute; defaults to 4.
     */
    private float cornerRadius;

    private Paint paint;
    /**
     * Uses CLEAR so every mask pixel with alpha erases the matching content pixel.
     */
    private Paint maskPaint;
    /**
     * Created on the first draw at that canvas size and reused afterwards; it is not rebuilt if
     * the size changes.
     */
    private Bitmap maskBitmap;

    static {
        ReportUtil.addClassCallTime(1377289060);
    }

    public CameraRoundCornerLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CameraRoundCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CameraRoundCornerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119581")) {
            change.ipc$dispatch("119581", new Object[]{this, context, attrs, defStyle});
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CameraRoundCornerLayout, defStyle, 0);

        cornerRadius = a.getDimensionPixelSize(
                R.styleable.CameraRoundCornerLayout_camera_round_corner_layout_radius, 4);
        // Returns the TypedArray to the pool; it must not be read after this.
        a.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // ViewGroups skip their own drawing by default; clearing that flag makes the overridden
        // draw run so the mask is applied.
        setWillNotDraw(false);
    }


    @Override
    public void draw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119576")) {
            change.ipc$dispatch("119576", new Object[]{this, canvas});
            return;
        }
        // A new full-size bitmap is allocated on every frame. The children draw into it so the
        // corners can be erased without touching the real canvas.
        Bitmap offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        super.draw(offscreenCanvas);

        if (maskBitmap == null) {
            maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());
        }
        // Erases content wherever the mask is opaque, which is the corner areas outside the
        // rounded rectangle.
        offscreenCanvas.drawBitmap(maskBitmap, 0f, 0f, maskPaint);
        canvas.drawBitmap(offscreenBitmap, 0f, 0f, paint);
    }

    private Bitmap createMask(int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119567")) {
            return (Bitmap) change.ipc$dispatch("119567", new Object[]{this, width, height});
        }
        // ALPHA_8 suffices because only coverage matters. Filling opaque and then clearing the
        // rounded rectangle leaves alpha only in the four corners. For 200x100 with radius 4, only
        // the pixels outside each 4-pixel quarter circle remain.
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, height, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);

        return mask;
    }
}
