/*
 * Draws an icon glyph on a Canvas as a pooled drawable. mount stores the parameters, bounds,
 * colour and font, and draw centres the text inside the bounds.
 */
package com.lorrezo.android.mist.flex.node.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import com.lorrezo.android.mist.flex.node.NodeDrawable;
import com.lorrezo.android.mist.util.KbdLog;

public class IconDrawable extends NodeDrawable {

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Filled in by DisplayIconNode. Only text and color are read here, while the text size comes
     * from the bounds width.
     */
    public static class _Param{
        String text;
        int sizePx = 0;
        int color = Color.BLACK;
    }

    private _Param mParam;
    /**
     * This cache is separate from DisplayIconNode's, but it loads the same asset in the same way.
     */
    private static Typeface sTYPEFACE;

    /**
     * Must run before draw, because draw reads mParam.text.
     */
    public void mount(Context context, RectF bounds, _Param param) {
        this.mParam = param;

        setBounds(bounds);

        textPaint.setColor(param.color);
        textPaint.setAntiAlias(true);

        if (sTYPEFACE == null) {
            try {
                sTYPEFACE = Typeface.createFromAsset(context.getAssets(), "tinyicon.ttf");
            } catch (Exception e) {
                KbdLog.e("IconDrawable create typeface fail", e);
            }
        }

        if (sTYPEFACE != null) {
            textPaint.setTypeface(sTYPEFACE);
        }

        textPaint.setTextAlign(Paint.Align.CENTER);
        // Sets the text size equal to the bounds width, so the glyph fills the box horizontally.
        textPaint.setTextSize(bounds.width());
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // The save/restore pair keeps the translation below from leaking into the caller's canvas.
        canvas.save();

        Rect bounds = getBounds();
        // Shifts the drawing to the bounds origin and moves it down one extra pixel.
        canvas.translate(bounds.left, bounds.top + 1);

        if (!TextUtils.isEmpty(mParam.text)) {
            // Because the paint is centre-aligned, x is the horizontal middle. The baseline
            // formula centres the glyph vertically: with height 20, ascent -15 and descent 5, y =
            // 10 - (-10 / 2) = 15.
            canvas.drawText(mParam.text, bounds.width() / 2, (bounds.height() / 2 - ((textPaint.descent() + textPaint.ascent()) / 2f)), textPaint);
        }

        canvas.restore();
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // don't support color filter
    }
}
