/*
 * A drawable that paints a rounded coloured rectangle with text on it. Its whole size is fixed in
 * the constructor by measuring the text once with the configured paint. All padding and corner
 * values are derived from a 2 dp base. A leading and trailing margin are added to the intrinsic
 * width, and draw shifts by the leading one before painting.
 */
package me.ele.shopping.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import me.ele.DisplayUtils;

public class TextBadgeDrawable extends Drawable {
    private String text = "";
    private int textColor = Color.WHITE;
    private Paint paint = new TextPaint();
    private int backgroundColor;
    private int paddingX = 4;
    private int paddingY = 2;
    private RectF background = new RectF();
    private Rect textBounds = new Rect();
    private int cornerRadius = 1;
    private int textSize;
    private int badgeWidth = 0;
    private int badgeHeight = 0;
    private int startOffset;
    private int endOffset;
    private int topOffset;

    public TextBadgeDrawable(String text, int color) {
        this.text = text;
        this.backgroundColor = color;
        this.textSize = DisplayUtils.sp2px(12.0f);
        this.paddingY = DisplayUtils.dp2px(2.0f);
        // Horizontal padding is twice the vertical padding, and the corner radius is half of it.
        // If 2 dp is 4 px, this gives paddingX 8, radius 2, endOffset 2 and startOffset 8.
        this.paddingX = paddingY << 1;
        this.cornerRadius = paddingY >> 1;
        this.endOffset = cornerRadius;
        this.startOffset = paddingX;
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.getTextBounds(this.text, 0, this.text.length(), textBounds);
        topOffset = 0;
        // The height is the glyph bounds' height plus paddingY above and below. topOffset is 0, so
        // the background starts at the top edge.
        int textHeight = paddingY + (textBounds.height() + topOffset) + paddingY;
        // The width uses the measured advance, not the glyph bounds, with paddingX on both sides.
        int textWidth = paddingX + ((int) paint.measureText(this.text)) + paddingX;
        badgeWidth = textWidth;
        badgeHeight = textHeight - topOffset;
        background.set(0, topOffset, textWidth, textHeight);
    }

    @Override
    public int getIntrinsicHeight() {
        return badgeHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        // Adds the leading and trailing margins around the badge. With the numbers above, a
        // 40-pixel badge reports an intrinsic width of 50.
        return badgeWidth + startOffset + endOffset;
    }

    @Override
    public void draw(Canvas canvas) {
        // Shifts right by startOffset, so the badge sits after the leading margin that
        // getIntrinsicWidth counts.
        canvas.translate(startOffset, 0);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(background, cornerRadius, cornerRadius, paint);
        // Integer division applies before centerX is added. With the paint's CENTER alignment,
        // this x is the horizontal centre of the drawn text.
        float x = (badgeWidth - textBounds.width()) / 2 + textBounds.centerX();
        // Subtracting the negative bounds top puts the baseline so that the tallest glyph starts
        // paddingY below the badge top.
        float y = topOffset - textBounds.top + paddingY;
        canvas.translate(x, y);
        paint.setColor(textColor);
        canvas.drawText(text, 0, 0, paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
