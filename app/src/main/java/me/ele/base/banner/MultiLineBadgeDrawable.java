/*
 * Draws a badge as a translucent red filled rectangle with white text split into lines at each
 * newline character. The constructor measures every line once, keeping the widest line width and a
 * running height, and stores each line with its vertical offset. draw then only replays those
 * stored entries inside the current bounds. Callers size the bounds from getContentWidth and
 * getContentHeight, since this class never sets them itself.
 */
package me.ele.base.banner;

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

/**
 * {@link android.graphics.drawable.Drawable}
 * 支持多行文本显示
 */
public class MultiLineBadgeDrawable extends Drawable {

    private final Paint backgroundPaint;
    private final Paint textPaint;

    private static final int PADDING = ScreenUtil2.dpToPx(4.0F);
    private static final int LINE_SPACING = ScreenUtil2.dpToPx(2.0F);

    /**
     * One entry per line in input order; a null text leaves it empty, while a trailing newline
     * adds a final empty line.
     */
    private List<LineEntry> lines = new ArrayList<>();

    private float maxTextWidth = 0;
    private float totalHeight = 0;

    MultiLineBadgeDrawable(String text) {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.argb(160, 255, 0, 0));
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil2.dpToPx(12.0F));

        Rect textBounds = new Rect();

        // Consumes text one line at a time: "ab\ncd" yields "ab" then "cd", and the loop stops
        // once a remainder without a newline is taken and text becomes null.
        while (text != null) {
            String line = text;
            int index = text.indexOf("\n");
            if (index != -1) {
                line = text.substring(0, index);
                text = text.substring(index + 1);
            } else {
                text = null;
            }

            textPaint.getTextBounds(line, 0, line.length(), textBounds);
            maxTextWidth = Math.max(maxTextWidth, textPaint.measureText(line));
            // Offsets accumulate: with spacing s and line heights h1 and h2, the baselines are
            // s+h1 and 2s+h1+h2, measured from the top of the bounds.
            totalHeight += LINE_SPACING + textBounds.height();
            lines.add(new LineEntry(line, totalHeight));
        }
    }

    public float getContentWidth() {
        // Adds the horizontal padding on both sides; with no lines this is just 2 * PADDING.
        return maxTextWidth + PADDING * 2;
    }

    public float getContentHeight() {
        // One more spacing after the last line leaves the same gap below it as above the first.
        return totalHeight + LINE_SPACING;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();

        canvas.drawRect(bounds, backgroundPaint);

        for (LineEntry line : lines) {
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

    private static class LineEntry {
        final String text;
        final float baseline;

        LineEntry(String text, float baseline) {
            this.text = text;
            this.baseline = baseline;
        }
    }
}
