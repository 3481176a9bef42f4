/*
 * A lightweight text view that draws its text on a single line, centered in its bounds, from a
 * lazily built cached layout. XML attributes set the text, size, color and minimum width, and the
 * setters change them later. Measure and draw both read the layout through getLayout, which builds
 * it from the current fields. So a setter that changes a field the layout uses must clear the
 * cache before the next measure or draw. A static helper computes the same text width and height
 * without a view instance.
 */
package me.ele.design.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.text.TextDirectionHeuristicsCompat;

import com.lorrezo.android.mist.flex.node.text.StaticLayoutHelper;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.design.DensityUtils;

public class AlscSimpleTextView extends View {


    /**
     * Cached layout; null means it must be rebuilt from the current fields. Only getLayout fills
     * it and only clearLayout resets it.
     */
    private Layout layout;
    /**
     * 可定制的属性
     */
    private CharSequence text = "";
    private int textColor = Color.BLACK;
    private int textSizePx = DensityUtils.dp2px(14);
    /**
     * Floor for the measured width in pixels; zero means no floor.
     */
    private int minWidthPx = 0;

    public AlscSimpleTextView(Context context) {
        this(context, null);
    }

    public AlscSimpleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlscSimpleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeashureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeashureSpec);
        int measuredHeight;
        int measuredWidth;
        // Height takes an exact spec as given; otherwise it is the layout's full height, with no
        // padding added and no clamp to an AT_MOST size.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            measuredHeight = getLayout().getHeight();
        }
        // When the layout has no lines, the width is minWidthPx, or the exact spec size if that is
        // larger.
        if (getLayout().getLineCount() > 0) {
            if (widthSpecMode == MeasureSpec.EXACTLY) {
                // An exact width is used as given, without the minWidthPx floor applied in the
                // no-line branch.
                measuredWidth = MeasureSpec.getSize(widthMeashureSpec);
            } else {
                measuredWidth = Math.max((int) getLayout().getLineWidth(0) + getPaddingLeft() + getPaddingRight(), minWidthPx);
                LogUtil2.verbose("astv_measure", "text=" + text +
                        " measuredWidth=" + measuredWidth +
                        " measureHeight=" + measuredHeight);
            }
        } else {
            measuredWidth = widthSpecMode == MeasureSpec.EXACTLY ? Math.max(MeasureSpec.getSize(widthMeashureSpec), minWidthPx) : minWidthPx;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * 读取xml属性
     */
    protected void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // 暂不支持style属性
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AlscSimpleTextView);
        text = array.getString(R.styleable.AlscSimpleTextView_astvText);
        if (text == null) {
            text = "";
        }
        // The current field values act as defaults when an attribute is absent from the XML.
        textSizePx = array.getDimensionPixelSize(R.styleable.AlscSimpleTextView_astvTextSize, textSizePx);
        textColor = array.getColor(R.styleable.AlscSimpleTextView_astvTextColor, textColor);
        minWidthPx = array.getDimensionPixelSize(R.styleable.AlscSimpleTextView_astvMinWidth, minWidthPx);
        // The recycle call must come after every read, because the array cannot be used once it is
        // recycled.
        array.recycle();
    }

    /**
     * 核心的layout持有
     *
     * @return the layout
     */
    private Layout getLayout() {
        // The paint is built from textColor and textSizePx as they are now, so later changes show
        // only after clearLayout.
        if (layout == null) {
            TextPaint paint = new TextPaint();
            paint.setColor(textColor);
            paint.setTextSize(textSizePx);
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // The arguments follow StaticLayout's order: an unbounded width so text never wraps,
            // end ellipsizing, and a limit of one line.
            layout = StaticLayoutHelper.make(
                    text,
                    0,
                    text.length(),
                    paint,
                    Integer.MAX_VALUE,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    0f,
                    false,
                    TextUtils.TruncateAt.END,
                    Integer.MAX_VALUE,
                    1,
                    TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR);
        }
        return layout;
    }

    private void clearLayout() {
        layout = null;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getLayout().getLineCount() > 0) {
            // The offsets center the text and ignore padding. For example, a view 100 wide with
            // text 60 wide is drawn from x = 20.
            float textW = getLayout().getLineWidth(0);
            float textH = getLayout().getHeight();
            float viewW = getWidth();
            float viewH = getHeight();
            // Saving before the translate and restoring to that count keeps the shift from
            // affecting anything drawn after this view.
            final int skipY = canvas.save();
            // 文字居中绘制
            canvas.translate((viewW - textW) / 2, (viewH - textH) / 2);
            getLayout().draw(canvas);
            canvas.restoreToCount(skipY);
        }
    }

    /**
     * 允许修改text
     */
    public void setText(String text) {
        // Comparing by content skips the rebuild, relayout and redraw when the same text is set
        // again.
        if (TextUtils.equals(text, this.text)) {
            return;
        }
        this.text = text == null ? "" : text;

        clearLayout();
        requestLayout();
        invalidate();
    }

    /**
     * 允许修改color
     */
    public void setTextColor(int color) {
        if (color == textColor) {
            return;
        }
        this.textColor = color;

        // A color change does not alter the size, so only a redraw is requested. The layout is
        // still cleared because its paint holds the color.
        clearLayout();
        invalidate();
    }

    /**
     * 允许修改textsize
     */
    public void setTextSize(int unit, float size) {
        Context c = getContext();
        // Falls back to the system resources when there is no context.
        Resources r = c == null ? Resources.getSystem() : c.getResources();
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 14sp at a scale
        // of 2.625 gives 36.75, which becomes 37.
        int temSize = (int) (TypedValue.applyDimension(unit, size, r.getDisplayMetrics()) + 0.5f);
        if (temSize == textSizePx) {
            return;
        }
        textSizePx = temSize;

        clearLayout();
        requestLayout();
        invalidate();
    }

    /**
     * The minimum width is taken in raw pixels, with no unit conversion.
     */
    public void setMinWidth(int minWidth) {
        if (minWidth == minWidthPx) {
            return;
        }
        minWidthPx = minWidth;

        clearLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Returns {first line width, layout height} using the paint settings of getLayout, apart from
     * color. Padding and any minimum width are not included.
     */
    public static float[] estimateMeasure(String text, int textSizePx) {
        if (text == null) {
            text = "";
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSizePx);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Layout layout = StaticLayoutHelper.make(
                text,
                0,
                text.length(),
                paint,
                Integer.MAX_VALUE,
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                0f,
                false,
                TextUtils.TruncateAt.END,
                Integer.MAX_VALUE,
                1,
                TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR);
        // Width is zero when the layout has no lines.
        float textW = layout.getLineCount() > 0 ? layout.getLineWidth(0) : 0;
        float textH = layout.getHeight();
        return new float[]{textW, textH};
    }
}
