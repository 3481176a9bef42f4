/*
 * Drawable that renders a text string in a StaticLayout as wide as its bounds, positioned near the
 * bottom edge. The layout is rebuilt whenever the bounds change, because line wrapping depends on
 * the width.
 */
package com.taobao.android.muise_sdk.devtool;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TagDrawable extends Drawable {
    private String text;
    private TextPaint mTextPaint;
    private StaticLayout mStaticLayout;
    private int mHeight;

    public TagDrawable(String text, int textColor, int textSize) {
        this.text = text;
        mTextPaint = new TextPaint();
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);
        // Bounds are still empty at construction, so this first layout has zero width until
        // onBoundsChange rebuilds it.
        makeLayout(text);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mHeight = bounds.height();
        makeLayout(text);
    }

    private void makeLayout(String text) {
        mStaticLayout = new StaticLayout(text, mTextPaint, getBounds().width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        // Shifts the text down so that one line, about 1.2 times the text size tall, ends at the
        // bottom edge. For example, with bounds 100 px tall and 20 px text, drawing starts at y =
        // 100 - 24 = 76.
        canvas.translate(0, mHeight - (mTextPaint.getTextSize() * 1.2f));
        mStaticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
