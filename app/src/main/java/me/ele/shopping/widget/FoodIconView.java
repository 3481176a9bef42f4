/*
 * Draws a horizontal row of text badges, each described by an Icon, inside one view. onMeasure and
 * onDraw walk the icon list in the same order and add the same per-icon width, so each badge is
 * drawn where the measured width expects it, and the row height is that of the tallest badge. Both
 * passes reset the shared textPaint's size and typeface for every icon before measuring text, so
 * settings from one icon do not leak into the next. Content is set through icons or icon, which
 * trigger both a redraw and a new layout, and Icon.getSize computes one badge's size without a
 * view.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;

public class FoodIconView extends View {

    private static final boolean DEBUG = false;

    private Paint bgPaint;
    /**
     * Shared by onMeasure and onDraw; its size, typeface and color are set per icon right before
     * each use.
     */
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textBorderPaint;

    /**
     * Starts as a mutable empty list so icon() can clear and add to it; after icons() it is the
     * caller's own list, which icon() then clears and adds to.
     */
    private List<Icon> icons = new ArrayList<>();

    public static Icon newIcon(String text) {
        return new Icon(text);
    }

    public FoodIconView(Context context) {
        this(context, null);
    }

    public FoodIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint.setStyle(Paint.Style.FILL);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size stays 0x0 when there are no icons, and the measure specs are never consulted,
        // so the view always takes its content size whatever the parent allows.
        setMeasuredDimension(0, 0);
        if (ListUtils.isEmpty(icons)) {
            return;
        }

        float h = 0;
        float w = 0;
        float lastPaddingRight = 0;
        for (Icon icon : icons) {
            textPaint.setTextSize(Icon.getTextSize(icon));
            textPaint.setTypeface(Icon.isBold(icon) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            Rect txtRect = new Rect();
            // Text width and height are floored at the bounds of one reference character, so a
            // short text such as a single narrow digit still gets a badge as large as one
            // full-width character.
            Rect realTxtRect = getMinTextRect(textPaint);
            textPaint.getTextBounds(icon.text, 0, icon.text.length(), txtRect);
            // Each icon adds both margins, the text width, two border widths and paddingRight; for
            // example, if the default margins come to 8px each and paddingRight to 4px, 20px text
            // with no border adds 8+8+20+0+4 = 40px.
            w = (w + Icon.getMarginLeft(icon) + Icon.getMarginRight(icon) + Math.max(txtRect.width(), realTxtRect.width()) + 2 * Icon.getBorderWidth(icon) + Icon.getPaddingRight(icon));
            int padding = Icon.getPaddingTop(icon) + Icon.getPaddingBottom(icon);
            // The row height is the maximum over all icons of top plus bottom padding, text height
            // and both borders.
            h = Math.max(h, padding + Math.max(txtRect.height(), realTxtRect.height()) + Icon.getBorderWidth(icon) * 2);
            lastPaddingRight = Icon.getPaddingRight(icon);
        }
        // The last icon's paddingRight is dropped because it only separates badges; two 40px icons
        // with 4px paddingRight measure 76px wide. Float totals are truncated to int.
        setMeasuredDimension((int) (w - lastPaddingRight), (int) h);
    }

    /**
     * Measures a fixed single character at the paint's current size and typeface, so the caller
     * must configure the paint first.
     */
    private static Rect getMinTextRect(Paint textPaint) {
        Rect realTxtRect = new Rect();
        textPaint.getTextBounds("减", 0, 1, realTxtRect);
        return realTxtRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (ListUtils.isEmpty(icons)) {
            return;
        }

        float offset = 0;
        // Every badge is drawn at the full row height; an icon's own paddingTop and paddingBottom
        // matter only when that icon sets the tallest height.
        float h = getMeasuredHeight();
        for (Icon icon : icons) {
            float borderWidth = Icon.getBorderWidth(icon);
            textPaint.setTextSize(Icon.getTextSize(icon));
            textPaint.setColor(Icon.getTextColor(icon));
            textPaint.setTypeface(Icon.isBold(icon) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            // fm.top is negative and fm.bottom positive, so this puts the midpoint of the font's
            // extents at h/2; with h=30, top=-22, bottom=6 the baseline is 23, and 23 + (-22+6)/2
            // = 15 = h/2.
            float baseline = (h - fm.bottom - fm.top) / 2.f;

            baseline -= 1;
            // 文字垂直居中对齐

            int centered = Icon.isCentered(icon) ? (int) (h / 2f) : Icon.getCornerRadius(icon);
            Rect realTxtRect = getMinTextRect(textPaint);
            Rect txtRect = new Rect();
            textPaint.getTextBounds(icon.text, 0, icon.text.length(), txtRect);

            float tWidth = Math.max(txtRect.width(), realTxtRect.width());
            // This width covers only the margins and text; borders and paddingRight are added
            // separately when advancing the offset.
            float w = Icon.getMarginLeft(icon) + tWidth + Icon.getMarginRight(icon);
            // A background color of 0 skips the fill. The corner radius is half the row height for
            // centered icons, giving round ends, otherwise the icon's cornerRadius.
            if (Icon.getBackgroundColor(icon) != 0) {
                RectF rect = new RectF(offset + borderWidth, 0, offset + borderWidth + w, h);
                bgPaint.setStyle(Paint.Style.FILL);
                bgPaint.setColor(Icon.getBackgroundColor(icon));
                canvas.drawRoundRect(rect, centered, centered, bgPaint);
            }
            if (borderWidth > 0 && Icon.getBorderColor(icon) != 0) {
                // A stroke straddles its path, so the rect is inset by half the border width to
                // keep the stroke inside the badge's w + 2*borderWidth span; with border 2 and w
                // 36 at offset 0 the rect runs from 1 to 39 and the stroke covers 0 to 40.
                RectF border = new RectF(offset + borderWidth / 2, borderWidth / 2, offset + borderWidth + w + borderWidth / 2, h - borderWidth / 2);
                bgPaint.setStyle(Paint.Style.STROKE);
                bgPaint.setColor(Icon.getBorderColor(icon));
                bgPaint.setStrokeWidth(borderWidth);
                canvas.drawRoundRect(border, centered, centered, bgPaint);
            }
            // Subtracting txtRect.left cancels the glyph's left bearing so the ink starts at the
            // left margin, plus one pixel.
            float textLeft = offset + borderWidth + Icon.getMarginLeft(icon) - (float) txtRect.left + 1;
            // Text narrower than the reference character is centered in that width using integer
            // halving; 12px text against a 20px reference moves right by 4px.
            if (txtRect.width() < realTxtRect.width()) {
                textLeft += (realTxtRect.width() - txtRect.width()) / 2;
            }
            canvas.drawText(icon.text, textLeft, baseline, textPaint);
            // Advances by exactly the amount onMeasure adds per icon, keeping drawing and measured
            // width in step.
            offset = (offset + Icon.getMarginLeft(icon) + Icon.getMarginRight(icon) + tWidth
                    + Icon.getPaddingRight(icon) + 2 * borderWidth);
        }
    }

    /**
     * Keeps the given list itself rather than a copy; both invalidate and requestLayout are needed
     * because the badges' size can change as well as their look.
     */
    public void icons(List<Icon> icons) {
        this.icons = icons;
        invalidate();
        requestLayout();
    }

    /**
     * Replaces the contents with a single icon, reusing whichever list instance the view currently
     * holds.
     */
    public void icon(Icon icon) {
        icons.clear();
        icons.add(icon);
        invalidate();
        requestLayout();
    }

    /**
     * Style for one badge, configured through chained setters that return this and read through
     * static getters; a color of 0 for background or border means that part is not drawn.
     */
    public static class Icon {
        @NonNull
        public String text;
        /**
         * The defaults are converted from sp or dp to pixels once, when the Icon is created.
         */
        private int textSize = DensityUtils.sp2px(10);
        private int textColor = Color.BLACK;
        private int backgroundColor = 0;
        private float borderWidth = 0;
        private int borderColor = 0;
        private boolean bold = false;
        private int cornerRadius = DensityUtils.dp2px(2);
        /**
         * Controls only the corner shape (radius of half the row height), not text alignment.
         */
        private boolean centered = false;
        private int marginLeft = DensityUtils.dp2px(4);
        private int paddingTop = DensityUtils.dp2px(1);
        private int marginRight = DensityUtils.dp2px(4);
        private int paddingBottom = DensityUtils.dp2px(1);
        private int paddingRight = DensityUtils.dp2px(2);

        public static int getTextSize(Icon icon) {
            return icon.textSize;
        }

        public static boolean isBold(Icon icon) {
            return icon.bold;
        }

        public static int getMarginLeft(Icon icon) {
            return icon.marginLeft;
        }

        public static int getMarginRight(Icon icon) {
            return icon.marginRight;
        }

        public static float getBorderWidth(Icon icon) {
            return icon.borderWidth;
        }

        public static int getPaddingRight(Icon icon) {
            return icon.paddingRight;
        }

        public static int getPaddingTop(Icon icon) {
            return icon.paddingTop;
        }

        public static int getPaddingBottom(Icon icon) {
            return icon.paddingBottom;
        }

        public static int getTextColor(Icon icon) {
            return icon.textColor;
        }

        public static boolean isCentered(Icon icon) {
            return icon.centered;
        }

        public static int getCornerRadius(Icon icon) {
            return icon.cornerRadius;
        }

        public static int getBackgroundColor(Icon icon) {
            return icon.backgroundColor;
        }

        public static int getBorderColor(Icon icon) {
            return icon.borderColor;
        }

        /**
         * Instances are created through FoodIconView.newIcon.
         */
        private Icon(@NonNull String text) {
            this.text = text;
        }

        /**
         * Returns (width, height) using the same formula as onMeasure for a single icon and a
         * fresh paint, but keeps paddingRight in the width, which the view drops for its last
         * icon.
         */
        public Pair<Integer, Integer> getSize() {
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(textSize);
            textPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            Rect txtRect = new Rect();
            Rect realTxtRect = getMinTextRect(textPaint);
            textPaint.getTextBounds(text, 0, text.length(), txtRect);
            int w = (int) (marginLeft + marginRight + Math.max(txtRect.width(), realTxtRect.width()) + 2 * borderWidth + paddingRight);
            int padding = paddingTop + paddingBottom;
            int h = (int) (padding + Math.max(txtRect.height(), realTxtRect.height()) + borderWidth * 2);
            return new Pair<Integer, Integer>(w, h);
        }

        public Icon setTextSize(int size) {
            textSize = size;
            return this;
        }

        public Icon setTextColor(int color) {
            textColor = color;
            return this;
        }

        public Icon setCornerRadius(int r) {
            cornerRadius = r;
            return this;
        }

        public Icon setMarginLeft(int l) {
            marginLeft = l;
            return this;
        }

        public Icon setPaddingTop(int p) {
            paddingTop = p;
            return this;
        }

        public Icon setMarginRight(int m) {
            marginRight = m;
            return this;
        }

        public Icon setPaddingBottom(int p) {
            paddingBottom = p;
            return this;
        }

        /**
         * Sets both margins and the top and bottom padding to one value; paddingRight stays
         * unchanged.
         */
        public Icon setPadding(int l) {
            marginLeft = l;
            paddingTop = l;
            marginRight = l;
            paddingBottom = l;
            return this;
        }

        public Icon setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public Icon setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Icon setBorderColor(int color) {
            this.borderColor = color;
            return this;
        }

        public Icon setCentered(boolean centered) {
            this.centered = centered;
            return this;
        }

        public Icon setBorderWidth(float borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        public Icon setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }
    }
}
