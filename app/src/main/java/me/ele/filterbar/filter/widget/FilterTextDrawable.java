/*
 * Draws short text centered inside a square with a 1dp rounded outline, sized to the text.
 * setText() measures the text, sets the square side and builds the outline rectangle. draw() then
 * centers the text by its tight bounds and font metrics. The outline rectangle exists only after
 * setText(), so setText() must come first.
 */
package me.ele.filterbar.filter.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import me.ele.base.utils.ScreenUtil2;

public class FilterTextDrawable extends Drawable {

    private static final float DEFAULT_TEXT_SIZE = 11.0F;
    /**
     * -1 as an ARGB int is 0xFFFFFFFF, which is opaque white.
     */
    private static final int DEFAULT_TEXT_COLOR = -1;
    private TextPaint textPaint;
    /**
     * No color is set on this paint, so it keeps Paint's default. setColorFilter is the only
     * method here that changes how it is tinted.
     */
    private Paint strokePaint;
    private CharSequence text;
    private int width;
    private int height;
    @ColorInt
    private int textColor;
    private float textSize;
    private int textHeight;
    private int textWidth;
    private Resources resources;
    private RectF rect;
    private float cornerRadius;
    private Paint.FontMetricsInt fontMetrics;

    public FilterTextDrawable(Context context) {
        this.textPaint = new TextPaint();
        this.strokePaint = new Paint();
        this.cornerRadius = ScreenUtil2.dpToPx(2.0F);
        this.resources = context.getResources();
        // Fixed at 11sp, so the size follows the user's font scale through the display metrics.
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11.0F, this.resources
                .getDisplayMetrics());
        this.textColor = DEFAULT_TEXT_COLOR;
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setFakeBoldText(true);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        // A 1dp stroke with round joins. The 1dp inset in setText keeps it inside the drawable.
        this.strokePaint.setStrokeWidth(ScreenUtil2.dpToPx(1.0F));
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }


    /**
     * Changes only the text paint, not the outline. It does not invalidate, so the new color shows
     * on the next draw.
     */
    void setTextColor(@ColorInt int color) {
        this.textColor = color;
        this.textPaint.setColor(this.textColor);
    }

    private void measureText(CharSequence text) {
        Rect bounds = new Rect();
        // Uses the tight ink bounds, not the advance width, so a glyph's side bearings do not
        // count toward the size.
        this.textPaint.getTextBounds(text.toString(), 0, text.length(), bounds);
        this.textWidth = bounds.width();
        this.textHeight = bounds.height();
        this.fontMetrics = textPaint.getFontMetricsInt();
    }

    public void setText(CharSequence text) {
        this.text = text;
        this.measureText(text);
        // Square side = larger of ink width and height plus 6dp. Example: ink 20x14 px with 6dp at
        // 12 px gives 32x32.
        this.width = this.height = Math.max(this.textWidth, this.textHeight) + ScreenUtil2.dpToPx(6.0F);
        // Inset 1dp on the left, top and right, and 1.1dp at the bottom, measured from 0 rather
        // than from the bounds' left and top.
        this.rect = new RectF(ScreenUtil2.dpToPx(1.0F), ScreenUtil2.dpToPx(1.0F), (float) this
                .width - ScreenUtil2.dpToPx(1.0F), (float) this.height - ScreenUtil2.dpToPx(1.1F));
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.height;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The outline is still drawn when the text is empty or has not been measured.
        if (this.text != null && this.text.length() > 0 && this.fontMetrics != null) {

            // Integer math. Example: height 32, ascent -11 and descent 3 give 16 - (-8)/2 = 20.
            float baseline = this.getBounds().height() / 2 - (this.fontMetrics.descent + this.fontMetrics.ascent) / 2;
            // Centered by ink width, then shifted left by 1dp.
            canvas.drawText(this.text, 0, text.length(), (this.getBounds().width() - textWidth) / 2 - ScreenUtil2.dpToPx(1.0F), baseline, this.textPaint);
        }

        canvas.drawRoundRect(this.rect, this.cornerRadius, this.cornerRadius, this.strokePaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Tints both text and outline. It does not invalidate.
        this.textPaint.setColorFilter(cf);
        this.strokePaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
