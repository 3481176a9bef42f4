/*
 * Shows an image filling the layout. When a shade color other than opaque white is set, it paints
 * a vertical gradient over the lower part, fading from transparent into that color. setShade
 * builds the gradient from the current height, onSizeChanged rebuilds it, and dispatchDraw paints
 * it after the children so it covers the image.
 */
package me.ele.retail.ui.store.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.ele.retail.R;
import me.ele.retail.util.ImageHashLoader;

public class ShadeImageLayout extends FrameLayout {

    /**
     * Opaque white is the "no shade" value: setShade ignores it and dispatchDraw skips the shade.
     */
    public int shadeColor = 0xffffffff;
    /**
     * Fraction of the height taken by the fading part of the shade.
     */
    public float alphaPercent = 0.2f;
    /**
     * Fraction of the height at the bottom that lies below the fade; the CLAMP tile mode fills it
     * with the solid shade color.
     */
    public float purePercent = 0f;
    public Paint paint;
    public ImageView imageView;

    public ShadeImageLayout(Context context) {
        super(context);
        init();
    }

    public ShadeImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        imageView = new ImageView(getContext());
        // A color resource serves as the placeholder until another image is set.
        imageView.setImageResource(R.color.re_windowBackground);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setImageHash(String imageURL) {
        ImageHashLoader.load(imageURL, imageView);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadeColor != 0xffffffff) {
            drawShade(canvas);
        }
    }

    public void setShade(int shadeColor) {
        if (shadeColor != 0xffffffff) {
            this.shadeColor = shadeColor;
            // Before layout the height is 0 and the gradient collapses; onSizeChanged rebuilds it
            // with the real height. Example: height 500 with the defaults fades from y 400 to y
            // 500.
            int height = getHeight();
            paint.setColor(shadeColor);
            if (this.shadeColor != 0xffffffff) {
                int bottom = height - (int) (purePercent * height);
                int top = bottom - (int) (height * alphaPercent);
                Shader shader = new LinearGradient(0, top, 0, bottom, 0x00000000, shadeColor, Shader.TileMode.CLAMP);
                paint.setShader(shader);
                invalidate();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setShade(shadeColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void drawShade(Canvas canvas) {
        // The rectangle starts where the gradient starts and runs to the bottom, so any band below
        // the fade takes the clamped end color.
        canvas.drawRect(
                0,
                getHeight() - (int) (purePercent * getHeight()) - (int) (alphaPercent * getHeight()),
                getWidth(),
                getHeight(),
                paint);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void alpha(float alpha) {
        // Only the image changes opacity; the shade drawn in dispatchDraw keeps its own.
        ViewCompat.setAlpha(imageView, alpha);
    }
}
