/*
 * Draws a row of small text badges (icons) side by side, each with optional filled rounded
 * background, optional outline and its own text style and spacing. The view's size comes only from
 * its items and ignores the parent's measure specs. onMeasure and onDraw walk the items with the
 * same width formula, so drawing lines up with the measured size. Both reuse one text paint,
 * restyling it per item before measuring or drawing. Items are built with newIcon and chained
 * setters, then handed over through icons or icon, which request a new layout and redraw.
 */
package me.ele.cart.view.recommend;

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

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;

public class FoodIconView extends View {
  private static final boolean DEBUG = false;
  private List<FoodIconItem> icons = new ArrayList<>();
  private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint bgPaint;
  private Paint textBorderPaint;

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
    // Zero is set first so an empty or null list leaves the view with no size.
    setMeasuredDimension(0, 0);
    if (ListUtils.isEmpty(icons)) {
      return;
    }
    float width = 0;
    float lastGap = 0;
    float height = 0;
    for (FoodIconItem item : icons) {
      textPaint.setTextSize(item.textSize);
      textPaint.setTypeface(item.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
      Rect textRect = new Rect();
      Rect minRect = getMinTextRect(textPaint);
      textPaint.getTextBounds(item.text, 0, item.text.length(), textRect);
      // Each item takes its margins, its text width (at least one reference glyph wide), both
      // stroke edges and the gap after it. Example: text 20px, glyph 10px, margins 4 and 4, stroke
      // 1, gap 2 gives 4+4+20+2+2 = 32.
      width += item.marginLeft + item.marginRight + Math.max(textRect.width(), minRect.width())
          + item.strokeWidth * 2 + item.gap;
      // Height is the tallest item; padding only feeds this measure, while drawing centers
      // everything over the full measured height.
      height = Math.max(height, item.paddingTop + item.paddingBottom + Math.max(textRect.height(), minRect.height()) +
          item.strokeWidth * 2);
      lastGap = item.gap;
    }
    // No gap follows the last item, so it is taken off; the one-item example above measures 32 - 2
    // = 30 wide.
    setMeasuredDimension((int) (width - lastGap), (int) height);
  }

  // Bounds of a single reference glyph, used as the minimum size of an icon's text.
  private Rect getMinTextRect(Paint paint) {
    Rect minRect = new Rect();
    paint.getTextBounds("减", 0, 1, minRect);
    return minRect;
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (ListUtils.isEmpty(icons)) {
      return;
    }
    float measuredHeight = getMeasuredHeight();

    float left = 0;
    for (FoodIconItem item : icons) {
      float strokeWidth = item.strokeWidth;
      textPaint.setTextSize(item.textSize);
      textPaint.setColor(item.textColor);
      textPaint.setTypeface(item.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
      Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
      // Centers text between the font's top and bottom metrics; top is negative. With height 20,
      // top -12 and bottom 3, baseline is (20 - 3 + 12) / 2 = 14.5.
      float textBaseY = (measuredHeight - metrics.bottom - metrics.top) / 2f;

      // Rounded mode uses half the view height, which turns each badge into a pill.
      int cornerRadius = item.round ? (int) (measuredHeight / 2) : item.cornerRadius;
      Rect textRect = new Rect();
      Rect minRect = getMinTextRect(textPaint);
      textPaint.getTextBounds(item.text, 0, item.text.length(), textRect);
      float textWidth = Math.max(textRect.width(), minRect.width());
      float width = item.marginLeft + textWidth + item.marginRight;

      // background
      if (item.backgroundColor != 0) {
        // The fill sits inside the stroke horizontally, starting one stroke width past this item's
        // left edge.
        RectF rect = new RectF(left + strokeWidth, 0, left + width + strokeWidth, measuredHeight);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(item.backgroundColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint);
      }

      // stroke
      if (strokeWidth > 0 && item.strokeColor != 0) {
        // A stroke is painted centered on its path, so the rectangle is inset by half the stroke
        // to keep the whole line inside the view.
        RectF rect = new RectF(left + strokeWidth / 2, strokeWidth / 2,
            left + strokeWidth + width + strokeWidth / 2,
            measuredHeight - strokeWidth / 2);
        // bgPaint is shared with the fill pass, so style, color and width must be reset for each
        // pass.
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(item.strokeColor);
        bgPaint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint);
      }

      // text
      float textX = left + item.marginLeft + strokeWidth - textRect.left;
      if(textRect.width() < minRect.width()) {
        // Text narrower than the reference glyph is centered within that glyph's width.
        textX += (minRect.width() - textRect.width()) / 2;
      }
      canvas.drawText(item.text, textX,
          textBaseY,
          textPaint);

      // Advances by the same per-item width that onMeasure adds up.
      left += item.marginLeft + item.marginRight + textWidth + item.gap + strokeWidth * 2;
    }
  }

  public void icons(List<FoodIconItem> icons) {
    // The view keeps this list itself; icon later clears and adds into it.
    this.icons = icons;
    invalidate();
    // Size depends on the items, so a new layout is needed as well as a redraw.
    requestLayout();
  }

  public void icon(FoodIconItem icon) {
    this.icons.clear();
    this.icons.add(icon);
    invalidate();
    requestLayout();
  }

  public static FoodIconItem newIcon(String text) {
    return new FoodIconItem(text);
  }

  /**
   * Per-badge settings with pixel defaults converted from dp and sp; every setter returns the item
   * for chaining.
   */
  public static class FoodIconItem {
    @NonNull
    private String text;
    private int textSize = DensityUtils.sp2px(10);
    private int textColor = Color.BLACK;
    private int backgroundColor = 0;
    private float strokeWidth = 0;
    private int strokeColor = 0;
    private boolean bold = false;
    private int cornerRadius = DensityUtils.dp2px(2);
    private boolean round = false;
    private int marginLeft = DensityUtils.dp2px(4);
    private int paddingTop = DensityUtils.dp2px(1);
    private int marginRight = DensityUtils.dp2px(4);
    private int paddingBottom = DensityUtils.dp2px(1);
    private int gap = DensityUtils.dp2px(2);

    private FoodIconItem(String text) {
      this.text = text;
    }

    public FoodIconItem setTextSize(int textSize) {
      this.textSize = textSize;
      return this;
    }

    public FoodIconItem setTextColor(int textColor) {
      this.textColor = textColor;
      return this;
    }

    public FoodIconItem setCornerRadius(int cornerRadius) {
      this.cornerRadius = cornerRadius;
      return this;
    }

    public FoodIconItem setMarginLeft(int marginLeft) {
      this.marginLeft = marginLeft;
      return this;
    }

    public FoodIconItem setPaddingTop(int paddingTop) {
      this.paddingTop = paddingTop;
      return this;
    }

    public FoodIconItem setMarginRight(int marginRight) {
      this.marginRight = marginRight;
      return this;
    }

    public FoodIconItem setPaddingBottom(int paddingBottom) {
      this.paddingBottom = paddingBottom;
      return this;
    }

    /**
     * Sets both horizontal margins and both vertical paddings to one value.
     */
    public FoodIconItem setPadding(int padding) {
      this.marginLeft = padding;
      this.paddingTop = padding;
      this.marginRight = padding;
      this.paddingBottom = padding;
      return this;
    }

    public FoodIconItem setBold(boolean bold) {
      this.bold = bold;
      return this;
    }

    public FoodIconItem setBackgroundColor(int backgroundColor) {
      this.backgroundColor = backgroundColor;
      return this;
    }

    public FoodIconItem setStrokeColor(int strokeColor) {
      this.strokeColor = strokeColor;
      return this;
    }

    public FoodIconItem setRound(boolean round) {
      this.round = round;
      return this;
    }

    public FoodIconItem setStrokeWidth(float strokeWidth) {
      this.strokeWidth = strokeWidth;
      return this;
    }

    public FoodIconItem setGap(int offset) {
      this.gap = offset;
      return this;
    }
  }
}
