/*
 * Shows an image clipped to a circle with a solid ring drawn on top. onSizeChanged builds a
 * circular clip path from the current border width, and onDraw draws the image through that clip,
 * then strokes the ring outside it with the border paint. The radius is inset by half the border
 * so the stroke stays inside the view.
 */
package me.ele.tabcontainer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 圆形图片展示组件
 * 支持圆形裁剪和边框
 */
public class CircularGifImageView extends AppCompatImageView {
    private static transient /* synthetic */ IpChange $ipChange;
    private Paint borderPaint;
    /**
     * Raw px, not dp.
     */
    private int borderWidth = 4;
    private int borderColor = 0xFFFFFFFF;
    private Path clipPath;

    public CircularGifImageView(Context context) {
        super(context);
        init();
    }

    public CircularGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularGifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "61489")) {
            $ipChange.ipc$dispatch("61489", new Object[]{this});
            return;
        }
        // The outline clip follows the background's outline, on top of the circular path clip
        // applied in onDraw.
        setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        setClipToOutline(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        clipPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (AndroidInstantRuntime.support($ipChange, "61491")) {
            $ipChange.ipc$dispatch("61491", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // The path is only rebuilt here, so the clip keeps the border width in force at the last
        // size change; setBorderWidth does not rebuild it.
        clipPath.reset();
        // Example: a 100×80 view with a 4px border gives 40 − 2 = 38.
        float radius = Math.min(w, h) / 2f - borderWidth / 2f;
        clipPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "61490")) {
            $ipChange.ipc$dispatch("61490", new Object[]{this, canvas});
            return;
        }
        // Only the image is clipped; the ring is drawn after restore so its stroke is not cut.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        // Recomputed with the current borderWidth, so a new width changes the ring at once.
        float radius = Math.min(getWidth(), getHeight()) / 2f - borderWidth / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, borderPaint);
    }

    public void setBorderWidth(int borderWidth) {
        if (AndroidInstantRuntime.support($ipChange, "61493")) {
            $ipChange.ipc$dispatch("61493", new Object[]{this, Integer.valueOf(borderWidth)});
            return;
        }
        // The paint is updated as well, because onDraw reads the stroke width from borderPaint and
        // not from this field.
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        if (AndroidInstantRuntime.support($ipChange, "61492")) {
            $ipChange.ipc$dispatch("61492", new Object[]{this, Integer.valueOf(borderColor)});
            return;
        }
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }
}
