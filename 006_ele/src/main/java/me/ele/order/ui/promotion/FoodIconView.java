/*
 * Draws a row of text badges on a single view, without child views. Each TextItem carries its
 * text, colours, padding, border, corner radius and spacing. onMeasure sums the item widths and
 * takes the tallest item as the height. onDraw walks the items left to right with the same width
 * arithmetic: it fills a rounded background, strokes an optional border and centres the text
 * vertically. Both passes widen short text to the width of one reference character, so narrow
 * glyphs get the same badge width. setItems and addItem replace the content and trigger a new
 * measure and draw.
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


    private static final boolean DEBUG_DRAW = false;

    private Paint textPaint;

    private Paint shapePaint;

    private Paint strokePaint;

    /**
     * setItems keeps the passed list itself rather than copying it, and addItem clears and refills
     * whichever list is held, so after setItems, addItem also changes the caller's list.
     */
    private List<TextItem> items = new ArrayList<>();

    public FoodIconView(Context context) {
        this(context, null);
    }

    public FoodIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);

        // No style is fixed here, because the same paint fills backgrounds and strokes borders;
        // onDraw sets the style before each use.
        shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * The only way to create items, since the TextItem constructor is private; the setters return
     * the item so calls can be chained.
     */
    public static TextItem of(String text) {
        return new TextItem(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthGap = 0;
        float width = 0;
        float height = 0;

        // Zero by default, so an empty list measures 0x0; the parent's measure specs are never
        // consulted.
        setMeasuredDimension(0, 0);
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        for (TextItem item : items) {
            textPaint.setTextSize(item.textSize);
            textPaint.setTypeface(item.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            Rect rect = new Rect();
            Rect referenceRect = measureReferenceBounds(textPaint);
            textPaint.getTextBounds(item.text, 0, item.text.length(), rect);
            // Each item adds its horizontal padding, its text width (at least the reference
            // width), a border on both sides and its trailing spacing.
            width += (float) (item.paddingLeft + item.paddingRight)
                + Math.max(rect.width(), referenceRect.width()) + 2 * item.borderWidth + item.spacing;
            // The height is that of the tallest item, counting its text height (at least the
            // reference height), vertical padding and two border widths.
            height = Math.max(height, Math.max(rect.height(), referenceRect.height()) +
                item.paddingTop + item.paddingBottom + 2 * item.borderWidth);

            // Keeps the last item's spacing so it can be removed: two items of width 30 and 40,
            // each with spacing 6, sum to 82, and the measured width is 76.
            widthGap = item.spacing;
        }

        setMeasuredDimension((int) (width - widthGap), (int) height);
    }

    /**
     * Bounds of one fixed character at the paint's current size and typeface, used as the minimum
     * text box.
     */
    private Rect measureReferenceBounds(Paint paint) {
        Rect referenceRect = new Rect();
        paint.getTextBounds("减", 0, 1, referenceRect);
        return referenceRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        int tvWidth = 0;
        float currentWidth = 0;
        // Every badge spans the full measured height, so vertical padding only affects the view's
        // height, not where each badge is drawn.
        float currentHeight = getMeasuredHeight();

        for (TextItem item : items) {
            float borderWidth = item.borderWidth;
            textPaint.setTextSize(item.textSize);
            textPaint.setColor(item.textColor);
            textPaint.setTypeface(item.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // Centres the text vertically: with height 30, top -22 and bottom 6, the baseline is
            // (30 - 6 + 22) / 2 = 23.
            float baseline = (currentHeight - fontMetrics.bottom - fontMetrics.top) / 2;

            int radius;
            // fullRadius uses half the height, giving round pill ends; otherwise the item's fixed
            // radius is used.
            if (item.fullRadius) {
                radius = (int) (currentHeight / 2);
            } else {
                radius = item.radius;
            }

            Rect rect = new Rect();
            Rect referenceRect = measureReferenceBounds(textPaint);
            textPaint.getTextBounds(item.text, 0, item.text.length(), rect);
            float textWidth = Math.max(rect.width(), referenceRect.width());
            float width = item.paddingLeft + textWidth + item.paddingRight;
            // A colour value of 0 is treated as no background, so the fill is skipped.
            if (item.backgroundColor != 0) {
                // The fill starts after the left border width and its width excludes both borders.
                RectF backgroundRectF = new RectF(currentWidth + borderWidth, 0f,
                    currentWidth + width + borderWidth, currentHeight);
                shapePaint.setStyle(Paint.Style.FILL);
                shapePaint.setColor(item.backgroundColor);
                canvas.drawRoundRect(backgroundRectF, radius, radius, shapePaint);
            }

            if (borderWidth > 0 && item.borderColor != 0) {
                // Inset by half the stroke so the line stays inside the item's box, which spans
                // width plus 2 * borderWidth.
                RectF borderRectF = new RectF(currentWidth + borderWidth / 2, borderWidth / 2,
                    currentWidth + borderWidth + width + borderWidth / 2, currentHeight - borderWidth / 2);
                shapePaint.setStyle(Paint.Style.STROKE);
                shapePaint.setColor(item.borderColor);
                shapePaint.setStrokeWidth(borderWidth);
                canvas.drawRoundRect(borderRectF, radius, radius, shapePaint);
            }
            // Subtracting rect.left lines the glyph ink up with the padding edge; text narrower
            // than the reference is moved right by half the difference to centre it.
            float offset = currentWidth + item.paddingLeft + borderWidth - rect.left;
            if (rect.width() < referenceRect.width()) {
                offset += (referenceRect.width() - rect.width()) / 2;
            }
            canvas.drawText(item.text, offset, baseline, textPaint);

            tvWidth = item.paddingLeft + item.paddingRight + (int) textWidth;
            // Advances by the same amount onMeasure adds per item, so the drawn row matches the
            // measured width.
            currentWidth += (float) tvWidth + item.spacing + 2 * borderWidth;
        }
    }

    public void setItems(List<TextItem> items) {
        this.items = items;
        invalidate();
        // Both calls are needed: the content changes what is drawn, and the width depends on the
        // items.
        requestLayout();
    }

    public void addItem(TextItem item) {
        items.clear();
        items.add(item);
        invalidate();
        requestLayout();
    }

    /**
     * Defaults are pixel values converted from sp or dp when the item is created: 10sp text, 2dp
     * radius, 4dp horizontal and 1dp vertical padding, 2dp spacing.
     */
    public static class TextItem {
        @NonNull
        private String text;

        private int textSize = DisplayUtils.sp2px(10);

        private int textColor = Color.BLACK;

        private int backgroundColor = 0;

        /**
         * A border is drawn only when the width is above 0 and the colour is non-zero, but the
         * width is added to the layout even without a colour.
         */
        private float borderWidth = 0;
        private int borderColor = 0;

        private boolean bold = false;

        private int radius = DisplayUtils.dp2px(2);

        private boolean fullRadius = false;

        private int paddingLeft = DisplayUtils.dp2px(4);
        private int paddingTop = DisplayUtils.dp2px(1);
        private int paddingRight = DisplayUtils.dp2px(4);
        private int paddingBottom = DisplayUtils.dp2px(1);
        private int spacing = DisplayUtils.dp2px(2);

        private TextItem(String s) {
            text = s;
        }

        public TextItem setTextSize(int size) {
            textSize = size;
            return this;
        }

        public TextItem setTextColor(int color) {
            textColor = color;
            return this;
        }

        public TextItem setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public TextItem setPaddingLeft(int padding) {
            paddingLeft = padding;
            return this;
        }

        public TextItem setPaddingTop(int padding) {
            paddingTop = padding;
            return this;
        }

        public TextItem setPaddingRight(int padding) {
            paddingRight = padding;
            return this;
        }

        public TextItem setPaddingBottom(int padding) {
            paddingBottom = padding;
            return this;
        }

        /**
         * Sets all four sides; spacing between items is set separately.
         */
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

        public TextItem setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public TextItem setBorderColor(int color) {
            borderColor = color;
            return this;
        }

        public TextItem setFullRadius(boolean full) {
            fullRadius = full;
            return this;
        }

        public TextItem setBorderWidth(float width) {
            borderWidth = width;
            return this;
        }

        public TextItem setSpacing(int spacing) {
            this.spacing = spacing;
            return this;
        }
    }
}
