/*
 * Draws a horizontal row of GoodsIcon badges, each a text with optional rounded fill and border,
 * inside a single custom View. onMeasure and onDraw walk mIcons in the same order with the same
 * width formula, so each badge's horizontal slot in drawing matches the width counted in
 * measuring. Two shared Paint objects are reconfigured per icon before each text bound or draw
 * call, which is why text size and typeface are set again in both passes. icons() and icon()
 * replace the content and then request a redraw and a new layout.
 */
package me.ele.retail.ui.store.widget;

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

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.ListUtils;

public class GoodsIconView extends View {

    public static final boolean DEBUG = false;

    /**
     * Holds whatever list icons() was given, not a copy, so later changes by the caller show up on
     * the next measure and draw.
     */
    public List<GoodsIcon> mIcons = new ArrayList<>();
    @NonNull
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @NonNull
    public final Paint bgPaint;
    public Paint textBorderPaint;

    public GoodsIconView(Context context) {
        this(context, null);
    }

    public GoodsIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setStyle(Paint.Style.FILL);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Static entry point for building a badge with the chained GoodsIcon setters.
     */
    public static @NonNull GoodsIcon newIcon(@NonNull String text) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18751, 93860);
        if (incrementalChange != null) {
            return (GoodsIcon) incrementalChange._access$dispatch(93860, text);
        }

        return new GoodsIcon(text);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18751, 93864);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93864, this, widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Measured size stays 0x0 for an empty list, and the parent's measure specs are never
        // consulted.
        setMeasuredDimension(0, 0);

        if (ListUtils.isEmpty(mIcons)) {
            return;
        }

        float width = 0;
        float height = 0;
        // Keeps the last icon's margin, which is subtracted at the end because no gap follows the
        // last badge.
        int margin = 0;

        for (GoodsIcon icon : mIcons) {
            textPaint.setTextSize(icon.mTextSize);
            textPaint.setTypeface(icon.mBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

            Rect viewRect = new Rect();
            // The "减" bounds act as a minimum box so short texts such as digits do not give
            // narrower or shorter badges than one Chinese character.
            Rect signRect = getMinTextRect(textPaint);
            // 文字外轮廓，宽高不小于单个汉字
            textPaint.getTextBounds(icon.text, 0, icon.text.length(), viewRect);

            // Example: paddings 4 and 4, text width 20, stroke 1 and margin 2 add 4+4+20+2+2 = 32;
            // for a single icon the final width is 32-2 = 30.
            width += icon.mPaddingL + icon.mPaddingR + Math.max(viewRect.width(), signRect.width()) + icon.mStrokeWidth * 2 + icon.mMargin;
            // The row is as tall as its tallest badge, and onDraw stretches every badge to this
            // height.
            height = Math.max(height, icon.mPaddingT + icon.mPaddingB + Math.max(viewRect.height(), signRect.height()) + icon.mStrokeWidth * 2);

            margin = icon.mMargin;
        }

        // Fractions are dropped by the int casts, so a fractional stroke width can cut a pixel.
        setMeasuredDimension((int) (width - margin), (int) height);
    }

    /**
     * 用于提供文字的最小标准长宽，以“减”字的外轮廓为准
     */
    private @NonNull Rect getMinTextRect(@NonNull Paint p) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18751, 93865);
        if (incrementalChange != null) {
            return (Rect) incrementalChange._access$dispatch(93865, this, p);
        }

        Rect signRect = new Rect();
        p.getTextBounds("减", 0, 1, signRect);
        return signRect;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18751, 93866);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93866, this, canvas);
            return;
        }

        if (ListUtils.isEmpty(mIcons)) {
            return;
        }

        float x = 0;
        // Uses the size from the last onMeasure, which also fixes the height of every badge and
        // the maxRadius corner.
        final float H = getMeasuredHeight();

        for (GoodsIcon icon : mIcons) {
            final float SW = icon.mStrokeWidth;
            final int BC = icon.mBgStrokeColor;
            final int R = icon.mMaxRadius ? (int) (H / 2) : icon.mRadius;
            textPaint.setTextSize(icon.mTextSize);
            textPaint.setColor(icon.mTextColor);
            textPaint.setTypeface(icon.mBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

            // 文字基线，垂直居中
            Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
            // FontMetricsInt.top is negative, so this baseline centers the font box: with H 40,
            // top -30 and bottom 8, the baseline is (40-8+30)/2 = 31.
            float textTop = (H - fmi.bottom - fmi.top) / 2;

            Rect viewRect = new Rect();
            Rect signRect = getMinTextRect(textPaint);
            textPaint.getTextBounds(icon.text, 0, icon.text.length(), viewRect);

            // Text area plus horizontal padding; the stroke sits outside this and is added through
            // SW.
            float w = Math.max(viewRect.width(), signRect.width()) + icon.mPaddingL + icon.mPaddingR;
            float h = H;

            // 背景圆角矩形
            if (icon.mBgFillColor != Color.TRANSPARENT) {
                // Fill starts after the left stroke width and covers the full row height.
                RectF r1 = new RectF(x + SW, 0, x + SW + w, h);
                bgPaint.setStyle(Paint.Style.FILL);
                bgPaint.setColor(icon.mBgFillColor);
                canvas.drawRoundRect(r1, R, R, bgPaint);
            }

            // 背景边框圆角矩形，可以和背景同时存在
            if (SW > 0 && BC != Color.TRANSPARENT) {
                // Inset by half the stroke on every side because a stroke is centered on its path,
                // so the whole border stays inside the badge's slot and the row height.
                RectF r2 = new RectF(x + SW / 2, SW / 2, x + SW + w + SW / 2, h - SW / 2);
                bgPaint.setStyle(Paint.Style.STROKE);
                bgPaint.setColor(icon.mBgStrokeColor);
                // Set only here; the fill branch ignores stroke width, so leftover values from the
                // previous icon do not matter.
                bgPaint.setStrokeWidth(icon.mStrokeWidth);
                canvas.drawRoundRect(r2, R, R, bgPaint);
            }

            // 文字，不足单个汉字宽度时居中
            float px = x + SW + icon.mPaddingL - viewRect.left;
            if (viewRect.width() < signRect.width()) {
                // Integer division: with a 13 px minimum and an 8 px text the shift is 2, not 2.5.
                px += (signRect.width() - viewRect.width()) / 2;
            }

            canvas.drawText(icon.text, px, textTop, textPaint);

            // Must stay equal to the per-icon width in onMeasure, or badges drift past the
            // measured width.
            x += icon.mPaddingL + icon.mPaddingR + Math.max(viewRect.width(), signRect.width()) + 2 * SW + icon.mMargin;
        }
    }

    public void icons(List<GoodsIcon> icons) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18751, 93867);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93867, this, icons);
            return;
        }

        this.mIcons = icons;
        this.invalidate();
        // A new layout is needed because the measured width and height depend on the icons.
        this.requestLayout();
    }

    public void icon(GoodsIcon icon) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18751, 93868);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93868, this, icon);
            return;
        }

        // Clears the list currently held, so after icons(list) this empties the caller's own list
        // before adding the single icon.
        this.mIcons.clear();
        mIcons.add(icon);
        this.invalidate();
        this.requestLayout();
    }
}
