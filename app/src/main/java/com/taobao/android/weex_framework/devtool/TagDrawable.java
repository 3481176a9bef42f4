/*
 * Draws a text string with a StaticLayout wrapped to the drawable's bounds width, near the bottom
 * edge. The layout is rebuilt when the drawable is constructed, when its bounds change and when
 * setMsg changes the text.
 */
package com.taobao.android.weex_framework.devtool;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TagDrawable extends Drawable {
    private StaticLayout mStaticLayout;
    private TextPaint mTextPaint;
    private String mText;
    private int mHeight;

    public TagDrawable(String text, int textColor, int textSize) {
        mText = text;
        mTextPaint = new TextPaint();
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);
        // Bounds are still empty here, so this first layout has width 0; onBoundsChange rebuilds
        // it.
        makeLayout(mText);
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        mHeight = rect.height();
        makeLayout(mText);
    }

    private void makeLayout(String text) {
        mStaticLayout =
                new StaticLayout(text, mTextPaint, getBounds().width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        // Shifts the text up by 1.2 times the text size from the bottom. With height 100 and size
        // 20 the offset is 76, so the first line ends at the bottom edge.
        canvas.translate(0, -mTextPaint.getTextSize() * 1.2f + mHeight);
        mStaticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int i) { }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) { }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    public void setMsg(String msg) {
        // Identical text, including two nulls, skips the rebuild and redraw.
        if (TextUtils.equals(msg, mText)) return;
        mText = msg;
        makeLayout(mText);
        invalidateSelf();
    }

}
