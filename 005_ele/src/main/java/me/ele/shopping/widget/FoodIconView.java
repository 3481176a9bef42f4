/*
 * Draws a horizontal row of text tags and sizes the view to fit them. Each tag is an Item with its
 * own text size, colors, margins, optional filled rounded background and optional border.
 * onMeasure and onDraw walk the items with the same per-item width rule, so the drawn positions
 * match the measured width. That width is the margins, plus the wider of the text and a fixed
 * one-character sample, plus twice the padding, plus spacing. The shared textPaint is reconfigured
 * for each item in both passes. Items are built through of(...) and the chainable setters, then
 * passed in with setItems or setItem, which trigger a redraw and a re-layout.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;

public class FoodIconView extends View {

    private static final boolean DEBUG = false;

    private Paint paint;
    private Paint strokePaint;
    private Paint textPaint;
    private List<Item> items;

    public FoodIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        items = new ArrayList<>();
        // Shared by the measure and draw passes; each pass sets size and typeface per item (and
        // color when drawing) before using it, so no item inherits another's settings.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        // Used for both the background fill and the border; its style, color and stroke width are
        // set right before each drawRoundRect.
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Entry point for building an item, since Item's constructor is private.
     */
    public static Item of(String text) {
        return new Item(text);
    }

    public FoodIconView(Context context) {
        this(context, null);
    }

    public FoodIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts at 0x0 so an empty item list yields an empty view; the incoming measure specs are
        // not consulted, and the size comes only from the items.
        setMeasuredDimension(0, 0);
        float w = 0;
        float h = 0;
        float spacing = 0;
        if (!CollectionUtils.isEmpty(items)) {
            for (Item item : items) {
                textPaint.setTextSize(item.textSize);
                textPaint.setTypeface(item.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                Rect textBounds = new Rect();
                // Each item is at least as wide and tall as the sample glyph, so very short text,
                // such as a single narrow character, still gets a uniform box.
                Rect chineseBounds = measureSample(textPaint);
                textPaint.getTextBounds(item.text, 0, item.text.length(), textBounds);

                // Example: margins 4 + 4, text 20 wide with sample 25, padding 1 and spacing 2
                // give 4 + 4 + 25 + 2 + 2 = 37 for this item.
                w += item.marginLeft + item.marginRight +
                        Math.max(textBounds.width(), chineseBounds.width()) +
                        item.padding * 2 + item.spacing;
                int verticalMargin = item.marginTop + item.marginBottom;
                // Height is that of the tallest item, including its vertical margins and the
                // padding on both sides.
                h = Math.max(h, Math.max(textBounds.height(), chineseBounds.height())
                        + verticalMargin
                        + item.padding * 2);

                // Only the last item's spacing survives the loop; it is subtracted below, so no
                // trailing gap follows the final tag.
                spacing = item.spacing;
            }
            setMeasuredDimension((int) (w - spacing), (int) h);
        }
    }

    /**
     * Bounds of a fixed one-character sample at the paint's current size and typeface, used as the
     * minimum box for any text.
     */
    private static Rect measureSample(Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds("减", 0, 1, rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!CollectionUtils.isEmpty(items)) {
            float x = 0;
            // All items share the measured height; the vertical margins only affect that height,
            // not where each tag is drawn.
            float h = getMeasuredHeight();
            for (Item item : items) {
                float padding = item.padding;

                textPaint.setTextSize(item.textSize);
                textPaint.setColor(item.textColor);
                textPaint.setTypeface(item.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
                // fontMetrics.top is negative, so this centers the span from top to bottom within
                // the view. Example: h 30, top -20 and bottom 5 give (30 - 5 + 20) / 2 - 1 = 21.5.
                float baseline = ((h - fontMetrics.bottom - fontMetrics.top) / 2) - 1;

                int cornerRadius;
                // centerVertically turns the tag into a pill, because half the height as the
                // radius rounds the ends fully; otherwise the item's own radius is used.
                if (item.centerVertically) {
                    cornerRadius = (int) (h / 2);
                } else {
                    cornerRadius = item.cornerRadius;
                }

                Rect textBounds = new Rect();
                Rect chineseBounds = measureSample(textPaint);
                textPaint.getTextBounds(item.text, 0, item.text.length(), textBounds);

                float textWidth = Math.max(textBounds.width(), chineseBounds.width());
                float totalWidth = item.marginLeft + textWidth + item.marginRight;
                // A background color of 0 means no fill. The fill starts after the left padding
                // band and spans the full view height.
                if (item.backgroundColor != 0) {
                    RectF rect = new RectF(x + padding,
                            0,
                            x + totalWidth + padding,
                            h);
                    strokePaint.setStyle(Paint.Style.FILL);
                    strokePaint.setColor(item.backgroundColor);
                    canvas.drawRoundRect(rect,
                            cornerRadius,
                            cornerRadius,
                            strokePaint);
                }

                // The border is drawn only with a positive padding and a nonzero color, because
                // its stroke width equals the padding. Insetting the rect by half the padding
                // places the stroke exactly over the padding band, from x to x + totalWidth + 2 *
                // padding and from 0 to h.
                if (padding > 0 && item.strokeColor != 0) {
                    RectF strokeRect = new RectF(x + padding / 2,
                            padding / 2,
                            x + totalWidth + padding + padding / 2,
                            h - padding / 2);
                    strokePaint.setStyle(Paint.Style.STROKE);
                    strokePaint.setColor(item.strokeColor);
                    strokePaint.setStrokeWidth(padding);
                    canvas.drawRoundRect(strokeRect,
                            cornerRadius,
                            cornerRadius,
                            strokePaint);
                }

                // Subtracting textBounds.left lines up the ink edge, not the glyph origin, with
                // the content start after margin and padding; the extra pixel nudges it one step
                // right.
                float textX = x + item.marginLeft + padding - textBounds.left + 1;

                // Text narrower than the sample is centered inside the sample width; the halving
                // uses integer division, so an odd difference drops half a pixel.
                if (textBounds.width() < chineseBounds.width()) {
                    textX += (chineseBounds.width() - textBounds.width()) / 2;
                }

                canvas.drawText(item.text,
                        textX,
                        baseline,
                        textPaint);

                totalWidth = item.marginLeft + item.marginRight + textWidth;

                // Advances by the same per-item width used in onMeasure, so the last tag ends
                // exactly at the measured width.
                x += totalWidth + padding * 2 + item.spacing;
            }
        }
    }

    /**
     * Stores the given list itself rather than a copy, and later setItem calls clear and refill
     * that same list. Both invalidate and requestLayout are needed because the items decide both
     * the drawing and the measured size.
     */
    public void setItems(List<Item> list) {
        this.items = list;
        invalidate();
        requestLayout();
    }

    /**
     * Replaces every item with this one, reusing the list already held.
     */
    public void setItem(Item item) {
        this.items.clear();
        this.items.add(item);
        invalidate();
        requestLayout();
    }

    /**
     * Style of one tag; every setter returns the item, so calls can be chained after
     * FoodIconView.of(text).
     */
    public static class Item {
        @NonNull
        public String text;
        private int textSize = DisplayUtils.sp(10.0F);
        private int textColor = 0xff000000;
        /**
         * 0 means no background fill; a strokeColor of 0 likewise means no border.
         */
        private int backgroundColor = 0;
        /**
         * Width of the border band on each side of the background; it also adds twice its value to
         * the item's width and height.
         */
        private float padding = 0;
        private int strokeColor = 0;
        private boolean bold = false;
        private int cornerRadius = DisplayUtils.dp(2.0F);
        private boolean centerVertically = false;
        private int marginLeft = DisplayUtils.dp(4.0F);
        private int marginTop = DisplayUtils.dp(1.0F);
        private int marginRight = DisplayUtils.dp(4.0F);
        private int marginBottom = DisplayUtils.dp(1.0F);
        private int spacing = DisplayUtils.dp(2.0F); // gap between icons

        private Item(String text) {
            this.text = text;
        }

        /**
         * Computes this item's size on its own with the same formula as onMeasure, using a fresh
         * Paint so the view's shared paint is untouched. The width includes spacing, so it is one
         * gap wider than this item's share of a FoodIconView when it is the last item.
         */
        public Pair<Integer, Integer> measure() {
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(textSize);
            textPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            Rect textBounds = new Rect();
            Rect chineseBounds = measureSample(textPaint);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);

            int w = (int) (marginLeft + marginRight +
                    Math.max(textBounds.width(), chineseBounds.width()) +
                    padding * 2 + spacing);
            int verticalMargin = marginTop + marginBottom;
            int h = (int) (Math.max(textBounds.height(), chineseBounds.height())
                    + verticalMargin
                    + padding * 2);

            return new Pair<>(w, h);
        }

        public Item setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Item setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Item setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Item setMarginLeft(int marginLeft) {
            this.marginLeft = marginLeft;
            return this;
        }

        public Item setMarginTop(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        public Item setMarginRight(int marginRight) {
            this.marginRight = marginRight;
            return this;
        }

        public Item setMarginBottom(int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        /**
         * Sets all four margins to one value, overriding any single-side setter called earlier.
         */
        public Item setMargin(int margin) {
            this.marginLeft = margin;
            this.marginTop = margin;
            this.marginRight = margin;
            this.marginBottom = margin;
            return this;
        }

        public Item setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Item setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Item setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public Item setPadding(float padding) {
            this.padding = padding;
            return this;
        }

        public Item setCenterVertically(boolean centerVertically) {
            this.centerVertically = centerVertically;
            return this;
        }

        public Item setSpacing(int spacing) {
            this.spacing = spacing;
            return this;
        }
    }
}
