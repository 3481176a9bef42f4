/*
 * Draws a multi-line text badge. The constructor splits the text at newlines, measures each line
 * with a white 12dp paint and stores where its baseline sits. draw fills the current bounds with
 * translucent red and then paints the lines inside them. getContentWidth and getContentHeight
 * report the size the text needs, which callers can use when setting bounds, since draw only uses
 * whatever bounds were set.
 */
package me.ele.base.entry;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.ScreenUtil2;

public class TextBadgeDrawable extends Drawable {

    private static final int PADDING = ScreenUtil2.dpToPx(4f);
    private static final int LINE_SPACING = ScreenUtil2.dpToPx(2f);

    private List<TextLine> lines = new ArrayList<>();
    private float maxTextWidth = 0f;
    private float totalTextHeight = 0f;
    private final Paint backgroundPaint;
    private final Paint textPaint;

    TextBadgeDrawable(String text) {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.argb(160, 255, 0, 0));
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil2.dpToPx(12f));

        Rect rect = new Rect();
        // Each pass takes the text up to the first newline and keeps the rest for the next pass:
        // for "ab\ncd" the lines are "ab" then "cd", a trailing newline adds an empty line, and
        // null text leaves no lines at all.
        for (String line = text; line != null; ) {
            String nextLine = null;
            int i = line.indexOf("\n");
            if (i != -1) {
                nextLine = line.substring(i + 1);
                line = line.substring(0, i);
            }
            textPaint.getTextBounds(line, 0, line.length(), rect);
            maxTextWidth = Math.max(maxTextWidth, textPaint.measureText(line));
            final int textHeight = rect.height();
            // Baselines accumulate: with two 10px lines and 2px spacing they sit at 12 and 24
            // below the top, and the content height becomes 26.
            totalTextHeight += textHeight + LINE_SPACING;

            lines.add(new TextLine(line, totalTextHeight));
            line = nextLine;
        }
    }

    public float getContentWidth() {
        // The widest measured line plus a 4dp pad on each side.
        return this.maxTextWidth + PADDING * 2;
    }

    public float getContentHeight() {
        return this.totalTextHeight + LINE_SPACING;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        final Rect bounds = getBounds();
        canvas.drawRect(bounds, backgroundPaint);
        for (TextLine line : lines) {
            // Text starts one pad in from the left edge, and each baseline is offset from the top
            // of the bounds rather than from the canvas origin.
            canvas.drawText(line.text, bounds.left + PADDING, bounds.top + line.baseline, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    private static class TextLine {
        final String text;
        final float baseline;

        TextLine(String text, float baseline) {
            this.text = text;
            this.baseline = baseline;
        }
    }
}
