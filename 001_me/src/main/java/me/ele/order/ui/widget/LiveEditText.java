/*
 * An EditText that paints a small counter label in its bottom-right corner over its normal
 * drawing. onDraw builds the label from textLength and maxLength and places it with getLiveTextX
 * and getLiveTextY, which measure the label with textPaint. The constructor attaches a
 * LiveTextWatcher to this view; textLength is package-visible and never assigned in this class.
 * The two static helpers weigh each character as one or two width units: one totals a string, the
 * other finds where a width budget ends.
 */
package me.ele.order.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import me.ele.DisplayUtils;
import me.ele.R;

/**
 * A EditText that can show the text numbers input realtime.
 *
 */
public class LiveEditText extends EditText {

    /**
     * Limit shown in the label until setMaxLength replaces it.
     */
    private static final int DEFAULT_MAX_LENGTH = 80;

    private boolean drawLiveText;

    private Paint textPaint;

    int maxLength;

    int textLength;

    private static final int TEXT_PADDING = 10;

    private static final boolean DEFAULT_DRAW_LIVE_TEXT = true;

    private static final String EMPTY_TEXT = "";

    public LiveEditText(Context context) {
        this(context, null);
    }

    public LiveEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LiveEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        drawLiveText = DEFAULT_DRAW_LIVE_TEXT;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.color_b));
        textPaint.setTextSize(DisplayUtils.spToPx(context, 14.0F));
        maxLength = DEFAULT_MAX_LENGTH;
        addTextChangedListener(new LiveTextWatcher(this));
    }

    public void setDrawLiveText(boolean drawLiveText) {
        this.drawLiveText = drawLiveText;
        invalidate();
    }

    public void setMaxLength(int maxLength) {
        // The field is emptied before the new limit is stored, so text typed under the old limit
        // is discarded.
        this.setText(EMPTY_TEXT);
        this.maxLength = maxLength;
        requestLayout();
    }

    protected float getLiveTextX(String text) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        // Puts the label's right edge TEXT_PADDING pixels inside the view: width 500 and
        // bounds.right 40 give x = 500 - 40 - 10 = 450.
        return getWidth() - bounds.right - TEXT_PADDING;

    }

    protected float getLiveTextY(String text) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        // bounds.bottom is the descent below the baseline, so the lowest pixel lands TEXT_PADDING
        // above the bottom: height 100 and bounds.bottom 3 give a baseline of 87.
        return getHeight() - bounds.bottom - TEXT_PADDING;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn after super.onDraw so the label sits over the field's own text; setDrawLiveText
        // toggles it and invalidates.
        if (drawLiveText) {
            String text = textLength + EMPTY_TEXT + maxLength;
            canvas.drawText(text,
                    getLiveTextX(text),
                    getLiveTextY(text),
                    textPaint
            );
        }
    }

    /**
     * Each character adds 1 when its one-character string matches the pattern and 2 otherwise; an
     * empty string gives 0.
     */
    static int countWidthUnits(String text) {
        int result = 0;

        char[] allChars = text.toCharArray();

        for (char c : allChars) {
            String itemText = EMPTY_TEXT + c;
            if (itemText.matches("")) {
                result++;
            } else {
                result += 2;
            }
        }

        return result;
    }

    /**
     * Returns i when character i overshoots width, so that character is left out, i + 1 on an
     * exact hit, and -1 if the string never reaches width; weights 1, 2, 2 with width 4 total 1,
     * 3, 5, giving 2.
     */
    static int getIndexForWidth(String text, int width) {
        int result = -1;

        int size = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String itemText = EMPTY_TEXT + c;
            if (itemText.matches("")) {
                size++;
            } else {
                size += 2;
            }

            if (size > width) {
                result = i;
                break;
            } else if (size == width) {
                result = i + 1;
                break;
            }

        }

        return result;
    }

}
