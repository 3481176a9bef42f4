/*
 * Draws a horizontal row of small text badges. Each TextItem sets its own text size, colours,
 * optional rounded or pill-shaped fill and border, padding and right margin. onMeasure and onDraw
 * walk the items in the same order with the shared textPaint, set up per item, so both compute the
 * same box widths: text width (never below the reference glyph) plus horizontal padding plus two
 * borders. The row height is the tallest box, and each badge is drawn at that height with its text
 * centred vertically.
 */
package me.ele.order.ui.promotion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;

public class FoodIconView extends View {

    private static final boolean DEBUG = false;

    /**
     * Holds the list passed to setItems itself, not a copy, so addItem clears and refills the
     * caller's list.
     */
    private List<TextItem> items = new ArrayList<>();

    private Paint textPaint;
    private Paint shapePaint;

    private Paint overlayPaint;

    /**
     * The only way to build a TextItem, since its constructor is private; configure it by chaining
     * setters on the result.
     */
    public static TextItem create(String text) {
        return new TextItem(text);
    }

    public FoodIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);

        shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public FoodIconView(Context context) {
        this(context, null);
    }

    public FoodIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The measure specs are ignored: the size comes only from the items, and an empty list leaves
     * the view 0 by 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);

        if (CollectionUtils.isEmpty(items))
            return;

        float width = 0;
        float height = 0;
        float marginRight = 0;

        for (TextItem item : items) {
            textPaint.setTextSize(item.textSize);
            textPaint.setTypeface(item.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

            Rect bounds = new Rect();
            Rect referenceBounds = measureReferenceBounds(textPaint);
            textPaint.getTextBounds(item.text, 0, item.text.length(), bounds);

            // Example with two items, text 20 px, reference 12 px, padding 4 + 4, no border and
            // margin 2: each adds 30 for a total of 60. Dropping the last margin gives 58, exactly
            // where onDraw ends the second badge.
            float w = Math.max(bounds.width(), referenceBounds.width())
                    + item.paddingLeft
                    + item.paddingRight
                    + item.borderWidth * 2
                    + item.marginRight;
            width += w;

            // Tight text bounds plus vertical padding and both borders; the tallest item sets the
            // height of the whole row.
            int paddingH = item.paddingTop + item.paddingBottom;
            float h = Math.max(bounds.height(), referenceBounds.height()) + paddingH + item.borderWidth * 2;
            height = Math.max(height, h);

            marginRight = item.marginRight;
        }

        // the last item's right margin is not part of the measured width
        setMeasuredDimension((int) (width - marginRight), (int) height);
    }

    /**
     * Bounds of "减" at the paint's current size and typeface. They serve as a minimum text box, so
     * short labels such as a single digit get the same footprint as one CJK glyph.
     */
    private Rect measureReferenceBounds(Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds("减", 0, 1, bounds);
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (CollectionUtils.isEmpty(items))
            return;

        // Each badge fills the full measured height, so items shorter than the tallest one are
        // stretched rather than top-aligned.
        float measuredHeight = getMeasuredHeight();
        float x = 0;
        for (TextItem item : items) {
            float x1 = x;
            float offset = item.borderWidth;

            float y = offset;

            textPaint.setTextSize(item.textSize);
            textPaint.setColor(item.textColor);
            textPaint.setTypeface(item.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // Centres the font's top-to-bottom span, where top is negative. With height 20, top
            // -11 and bottom 3, the baseline is (20 - 3 + 11) / 2 = 14, which leaves 3 px above
            // and below.
            float baseline = (measuredHeight - fontMetrics.bottom - fontMetrics.top) / 2;

            // A circular item uses half the view height as its corner radius, which turns the box
            // into a pill.
            int radius = item.circular ? (int) (measuredHeight / 2) : item.radius;

            Rect bounds = new Rect();
            Rect refBounds = measureReferenceBounds(textPaint);
            textPaint.getTextBounds(item.text, 0, item.text.length(), bounds);

            float w = Math.max(bounds.width(), refBounds.width())
                    + item.paddingLeft
                    + item.paddingRight;

            // Transparent is 0, so the default background draws no fill.
            if (item.backgroundColor != 0) {
                RectF backgroundRectF = new RectF(x1 + offset, y - offset, x1 + w + offset, measuredHeight);
                shapePaint.setStyle(Paint.Style.FILL);
                shapePaint.setColor(item.backgroundColor);
                canvas.drawRoundRect(backgroundRectF, radius, radius, shapePaint);
            }

            if (item.borderWidth > 0 && item.borderColor != 0) {
                // A stroke is centred on its path, so the rectangle is inset by half the border
                // width. With borderWidth 2 it runs from x1 + 1 to x1 + w + 3, and the 2 px stroke
                // covers x1 to x1 + w + 4, the item's full width.
                RectF borderRectF = new RectF(offset / 2 + x1,
                        y - offset + offset / 2,
                        w + x1 + offset + offset / 2,
                        measuredHeight - offset / 2);
                shapePaint.setStyle(Paint.Style.STROKE);
                shapePaint.setColor(item.borderColor);
                shapePaint.setStrokeWidth(offset);
                canvas.drawRoundRect(borderRectF, radius, radius, shapePaint);
            }

            // Subtracting bounds.left places the glyph ink, rather than its origin, right after
            // the left padding and border.
            float startX = x1 + item.paddingLeft + offset - bounds.left;

            // center narrow text within the reference glyph width
            if (bounds.width() < refBounds.width()) {
                // Integer division: a reference width of 12 and a text width of 7 shift the text
                // by 2, not 2.5.
                startX += ((refBounds.width() - bounds.width()) / 2);
            }

            canvas.drawText(item.text, startX, baseline, textPaint);


            // Advances by the full bordered width plus the margin, matching the per-item width
            // summed in onMeasure.
            x = x1 + 2 * offset + w + item.marginRight;
        }
    }

    /**
     * Both calls are needed because a new list can change the measured size as well as the pixels.
     */
    public void setItems(List<TextItem> textItems) {

        items = textItems;
        invalidate();
        requestLayout();
    }

    /**
     * Replaces all current items with this single one.
     */
    public void addItem(TextItem textItem) {

        items.clear();
        items.add(textItem);

        invalidate();
        requestLayout();
    }

    /**
     * A mutable style holder read on every measure and draw. Its setters do not notify the view,
     * so changes made after adding an item only show once the view is laid out and drawn again.
     */
    public static class TextItem {
        @NonNull
        private String text;
        private int textSize = DisplayUtils.sp(10);
        private int textColor = Color.BLACK;
        private int backgroundColor = Color.TRANSPARENT;
        private float borderWidth = 0;
        private int borderColor = Color.TRANSPARENT;
        private boolean bold = false;
        private boolean circular = false;
        private int radius = DisplayUtils.dp(2);
        private int paddingLeft = DisplayUtils.dp(4);
        private int paddingTop = DisplayUtils.dp(1);
        private int paddingRight = DisplayUtils.dp(4);
        private int paddingBottom = DisplayUtils.dp(1);
        private int marginRight = DisplayUtils.dp(2);

        private TextItem(String text) {
            this.text = text;
        }

        public TextItem setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public TextItem setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public TextItem setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public TextItem setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public TextItem setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public TextItem setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public TextItem setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public TextItem setPadding(int padding) {
            paddingLeft = padding;
            paddingTop = padding;
            paddingRight = padding;
            paddingBottom = padding;
            return this;
        }

        public TextItem setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public TextItem setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public TextItem setBorderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public TextItem setCircular(boolean circular) {
            this.circular = circular;
            return this;
        }

        public TextItem setBorderWidth(float borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        public TextItem setMarginRight(int marginRight) {
            this.marginRight = marginRight;
            return this;
        }
    }
}
