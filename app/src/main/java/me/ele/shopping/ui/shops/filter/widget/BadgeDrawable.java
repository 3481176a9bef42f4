/*
 * Draws a square badge with its text centred inside a rounded, stroked outline, sized from the
 * measured text. setText measures the text, squares it, adds padding and builds the outline
 * rectangle, and draw then places the text and strokes that rectangle. setText must run before the
 * first draw, because the outline rectangle is only created there. setTextColor and setColorFilter
 * change the paints used by later draws.
 */
package me.ele.shopping.ui.shops.filter.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.util.TypedValue;

import me.ele.DisplayUtils;

public class BadgeDrawable extends Drawable {
    private static final int DEFAULT_TEXT_COLOR = -1;
    private static final float DEFAULT_TEXT_SIZE = 11.0f;
    private RectF bounds;
    private float cornerRadius;
    private int intrinsicHeight;
    private int intrinsicWidth;
    private Paint strokePaint;
    private TextPaint textPaint;
    private float textSizePx;
    @ColorInt
    private int textColor;
    private int textHeight;
    private float textOffsetY;
    private int textWidth;
    private Resources resources;
    private CharSequence text;

    public BadgeDrawable(Context context) {
        this.textPaint = new TextPaint();
        this.strokePaint = new Paint();
        this.cornerRadius = DisplayUtils.dp2px(2.0f);
        this.resources = context.getResources();
        // Unit 2 is sp, so the default text size of 11 follows the user's font scale.
        this.textSizePx = TypedValue.applyDimension(2, DEFAULT_TEXT_SIZE, this.resources.getDisplayMetrics());
        this.textColor = DEFAULT_TEXT_COLOR;
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextSize(this.textSizePx);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setFakeBoldText(true);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(DisplayUtils.dp2px(1.0f));
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        this.textPaint.setColor(textColor);
    }

    /**
     * Records the text's pixel bounds and the baseline offset that centres it vertically, then
     * makes width and height equal; the text must be non-null.
     */
    private void measureText(CharSequence text) {
        Rect bound = new Rect();
        this.textPaint.getTextBounds(text.toString(), 0, text.length(), bound);
        this.textWidth = bound.width();
        this.textHeight = bound.height();
        Paint.FontMetricsInt fm = this.textPaint.getFontMetricsInt();
        // For a bounds height of 20, font top -24 and bottom 6, the offset is (20 - 6 + 24) / 2 =
        // 19, computed before the sizes are squared.
        this.textOffsetY = (this.textHeight - fm.bottom - fm.top) / 2.0f;
        // The badge is square, so both sides take the larger text dimension
        this.textHeight = Math.max(this.textWidth, this.textHeight);
        this.textWidth = this.textHeight;
    }

    public void setText(CharSequence text) {
        this.text = text;
        measureText(text);
        // The badge side is the squared text side plus 6dp of padding, so a 20px side at density 2
        // gives 32px.
        this.intrinsicWidth = DisplayUtils.dp2px(6.0f) + Math.max(this.textWidth, this.textHeight);
        this.intrinsicHeight = this.intrinsicWidth;
        // The outline is inset by 1dp (1.1dp at the bottom) so the 1dp stroke, which is centred on
        // the edge, stays inside the intrinsic bounds.
        this.bounds = new RectF(DisplayUtils.dp2px(1.0f), DisplayUtils.dp2px(1.0f), this.intrinsicWidth - DisplayUtils.dp2px(1.0f), this.intrinsicHeight - DisplayUtils.dp2px(1.1f));
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.intrinsicHeight;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (this.text != null && this.text.length() > 0) {
            // The x position uses integer division plus 1dp: a 32px badge with 20px text at
            // density 2 starts the text at 6 + 2 = 8px.
            canvas.drawText(this.text, 0, this.text.length(), (this.intrinsicWidth - this.textWidth) / 2 + DisplayUtils.dp2px(1.0f), this.textOffsetY + DisplayUtils.dp2px(2.5f), this.textPaint);
        }
        canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.strokePaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter goes to both paints so the text and the outline are tinted together.
        this.textPaint.setColorFilter(colorFilter);
        this.strokePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return -1;
    }
}
