/*
 * Draws an hours:minutes:seconds countdown as three rounded, filled blocks of bold text joined by
 * colon separators. setTime stores the three strings and chooses between a full relayout and a
 * redraw alone. onMeasure sizes the view from the same paddings and text widths that onDraw then
 * lays out from left to right. Measuring and drawing share one Paint, whose color is switched for
 * each shape. While any of the three strings is null or empty, the view keeps its default measured
 * size and draws nothing.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.shopping.R;

public class SimpleTimerView extends View {

    private static final int TEXT_SIZE_SP = 12;
    private static final int ITEM_MARGIN = 2;
    private static final int PADDING_DP = 3;
    private static final int CORNER_DP = 2;
    private static final String SEPARATOR = ":";
    /**
     * Shared by measurement and every draw step, so its color must be set right before each shape
     * is drawn.
     */
    private final Paint textPaint = new Paint();
    /**
     * Reused for each block's rectangle so onDraw allocates nothing per frame.
     */
    private final RectF textBounds = new RectF();
    private int cornerRadius;
    private int separatorMargin; // horizontal margin around ":"
    private int horizontalPadding; // horizontal padding inside time block
    /**
     * Full line height, descent minus ascent; it is recomputed whenever the text size changes.
     */
    private float textHeight;
    private int textColor;
    private int backgroundColor;
    private int separatorColor;
    private String hours;
    private String minutes;
    private String seconds;

    public SimpleTimerView(Context context) {
        super(context);
        initPaint();
    }

    public SimpleTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SimpleTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        textColor = Color.WHITE;

        separatorColor = ResourceUtils.getColor(R.color.color_333);
        // Blocks and separators use the same dark color, with white digits drawn over the blocks.
        backgroundColor = separatorColor;

        textPaint.setTextSize(DisplayUtils.spToPx(TEXT_SIZE_SP));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        horizontalPadding = DisplayUtils.dpToPx(PADDING_DP);
        cornerRadius = DisplayUtils.dpToPx(CORNER_DP);
        separatorMargin = DisplayUtils.dpToPx(ITEM_MARGIN);
        textHeight = textPaint.descent() - textPaint.ascent();
    }

    /**
     * The value passes through spToPx like the default size. Layout is requested because block
     * widths and the view height both follow the text metrics.
     */
    public void setTextSize(int px) {
        textPaint.setTextSize(DisplayUtils.spToPx(px));
        textHeight = textPaint.descent() - textPaint.ascent();
        requestLayout();
        invalidate();
    }

    /**
     * Compares widths rounded up to whole pixels and treats null as empty. If "12" and "13"
     * measure the same in this font, the change keeps the layout and only redraws.
     */
    private boolean isTextWidthChanged(String text1, String text2) {
        if (text1 == null) {
            text1 = "";
        }
        if (text2 == null) {
            text2 = "";
        }
        return (int) Math.ceil(textPaint.measureText(text1)) !=
                (int) Math.ceil(textPaint.measureText(text2));
    }

    public void setTime(String hours, String minutes, String seconds) {
        // Must run before the fields are overwritten, because it compares the stored values with
        // the new ones.
        boolean requiresRelayout = isTextWidthChanged(this.hours, hours) ||
                isTextWidthChanged(this.minutes, minutes) ||
                isTextWidthChanged(this.seconds, seconds);

        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;

        if (requiresRelayout) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keeps the default size from super when any part is missing, which matches onDraw drawing
        // nothing in that case.
        if (hasNoText()) {
            return;
        }

        int widthSize;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            // The sum mirrors onDraw: left padding, then three blocks with padding on both sides
            // of their text, then two separators with a margin on each side, then right padding.
            float separatorWidth = separatorMargin + textPaint.measureText(SEPARATOR) + separatorMargin;
            float hoursWidth = horizontalPadding + textPaint.measureText(hours) + horizontalPadding;
            float minutesWidth = horizontalPadding + textPaint.measureText(minutes) + horizontalPadding;
            float secondsWidth = horizontalPadding + textPaint.measureText(seconds) + horizontalPadding;
            widthSize = (int) Math.ceil(separatorWidth
                    + (hoursWidth + getPaddingLeft() + separatorWidth + minutesWidth)
                    + secondsWidth + getPaddingRight());
        }

        int heightSize;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Only vertical padding plus one line height; horizontal padding affects block widths
            // alone.
            float textHeight = getPaddingTop() + this.textHeight + getPaddingBottom();
            heightSize = (int) Math.ceil(textHeight);
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    private boolean hasNoText() {
        return TextUtils.isEmpty(hours) || TextUtils.isEmpty(minutes) || TextUtils.isEmpty(seconds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasNoText()) {
            return;
        }

        textPaint.setColor(textColor);

        float x = getPaddingLeft();
        // The baseline sits one descent above the bottom of the text line, pushed down half a
        // pixel. For example, with top padding 0, ascent -11 and descent 3, textHeight is 14 and
        // the baseline is 14 - 2.5 = 11.5.
        float y = getPaddingTop() + textHeight - (textPaint.descent() - 0.5f);
        x = drawSegment(x, y, canvas, hours);
        x = drawSeparator(x, y, canvas);
        x = drawSegment(x, y, canvas, minutes);
        x = drawSeparator(x, y, canvas);
        drawSegment(x, y, canvas, seconds);
    }

    /**
     * Fills a rounded block from x across padding, text and padding, spanning the full height
     * between top and bottom padding. It then draws the text inside the block and returns the x
     * where the next item starts.
     */
    private float drawSegment(float x, float y, Canvas canvas, String text) {
        float textWidth = textPaint.measureText(text);
        int paddingTop = getPaddingTop();
        textPaint.setColor(backgroundColor);
        textBounds.set(
                x,
                paddingTop,
                x + horizontalPadding + textWidth + horizontalPadding,
                getHeight() - getPaddingBottom());
        canvas.drawRoundRect(textBounds, cornerRadius, cornerRadius, textPaint);

        x += horizontalPadding;
        textPaint.setColor(textColor);
        canvas.drawText(text, x, y, textPaint);
        x += textWidth;
        x += horizontalPadding;
        return x;
    }

    /**
     * Moves x past a margin, the colon and another margin, and returns where the next block
     * begins.
     */
    private float drawSeparator(float x, float y, Canvas canvas) {
        x += separatorMargin;
        textPaint.setColor(separatorColor);
        canvas.drawText(SEPARATOR, x, y, textPaint);
        x += textPaint.measureText(SEPARATOR);
        x += separatorMargin;
        return x;
    }

}
