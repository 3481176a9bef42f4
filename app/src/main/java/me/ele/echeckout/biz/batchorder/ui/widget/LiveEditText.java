/*
 * A text field that caps its content at a character limit and paints a "current / max" counter in
 * its bottom-right corner. The limit, margin, counter size and whether to draw the counter come
 * from styled attributes. A text watcher records the latest edit span, trims any overflow from the
 * end of that span, and otherwise invalidates so onDraw repaints the counter from curLength and
 * maxLength.
 */
package me.ele.echeckout.biz.batchorder.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import me.ele.base.utils.DensityUtils;
import me.ele.component.R;

public class LiveEditText extends AppCompatEditText {

    private static final int DEFAULT_MAX_LENGTH = 80;
    /**
     * Defaults apply when an attribute is absent; the margin default is passed to getDimension
     * as-is, so it is in pixels, while the text size default is converted from dp.
     */
    private static final float DEFAULT_LIVE_MARGIN = 10f;
    private static final int DEFAULT_LIVE_TEXT_SIZE = 14;

    private Paint liveTextPaint;
    private boolean drawLiveText;
    private int maxLength;
    private float liveMargin;
    private float textSize;
    /**
     * Length of the text as of the last afterTextChanged, counted in UTF-16 chars via
     * String.length, and read by onDraw.
     */
    private int curLength;

    public LiveEditText(Context context) {
        this(context, null);
    }

    public LiveEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LiveEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveEditText, defStyleAttr,
                0);
        this.maxLength = typedArray.getInt(R.styleable.LiveEditText_max_length, DEFAULT_MAX_LENGTH);
        this.drawLiveText = typedArray.getBoolean(R.styleable.LiveEditText_draw_live_text, true);
        this.liveMargin = typedArray.getDimension(R.styleable.LiveEditText_live_margin, DEFAULT_LIVE_MARGIN);
        this.textSize = typedArray.getDimension(R.styleable.LiveEditText_live_text_size,
                DensityUtils.dp2px((float) DEFAULT_LIVE_TEXT_SIZE));
        typedArray.recycle();
        liveTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        liveTextPaint.setColor(getResources().getColor(R.color.text_black_3));
        liveTextPaint.setTextSize(textSize);
        addTextChangedListener(new TextWatcher() {

            private int start;
            private int count;
            private String oldText;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int count) {
                this.start = start;
                this.count = count;
                // Keeps the just-inserted characters so afterTextChanged knows where the inserted
                // span ends; its length equals count.
                this.oldText = charSequence.toString().substring(this.start, this.start + this.count);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                curLength = editable.toString().length();

                if (curLength > maxLength) {
                    // drop the tail of the inserted text that goes past maxLength
                    int offset = curLength - maxLength;
                    // Since oldText has length count, this deletes the last offset chars of the
                    // inserted span: with maxLength 80, 78 chars present and 5 pasted at start 78,
                    // curLength is 83, offset is 3 and range 80..83 is removed. The delete
                    // re-enters this watcher, which then sees exactly maxLength and takes the
                    // invalidate branch.
                    editable.delete(this.oldText.length() - offset + this.start, this.start + this.count);
                } else {
                    invalidate();
                }
            }
        });
    }

    public void setDrawLiveText(boolean drawLiveText) {
        this.drawLiveText = drawLiveText;
        invalidate();
    }

    public void setMaxLength(int maxLength) {
        // Clearing first keeps old text from outlasting a smaller limit; the clear runs the
        // watcher, which resets curLength to 0.
        setText("");
        this.maxLength = maxLength;
        requestLayout();
    }

    public float getLiveIndicatorX(String text) {
        Rect rect = new Rect();
        liveTextPaint.getTextBounds(text, 0, text.length(), rect);
        // rect.right is the glyph extent past the text origin, so the counter's right edge ends
        // liveMargin pixels inside the view's right edge.
        return getWidth() - rect.right - liveMargin;
    }

    public float getLiveIndicatorY(String text) {
        Rect rect = new Rect();
        liveTextPaint.getTextBounds(text, 0, text.length(), rect);
        // Used as the baseline: rect.bottom is how far the glyphs drop below it, so their lowest
        // point sits liveMargin above the view's bottom.
        return getHeight() - rect.bottom - liveMargin;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.drawLiveText) {
            // Reads as, for example, "12 / 80" followed by a unit character; both numbers come
            // from the fields, not from the current text.
            String liveText = curLength + " / " + maxLength + "字";
            canvas.drawText(liveText, getLiveIndicatorX(liveText), getLiveIndicatorY(liveText), liveTextPaint);
        }
    }
}
