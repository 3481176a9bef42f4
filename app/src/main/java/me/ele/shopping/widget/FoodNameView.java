/*
 * Shows a food name followed by a styled tail label, optionally coloring the first match of a
 * highlight string. setContent and width changes seen in onMeasure both go through applyEllipsis.
 * When a line limit is set, it trims the name so the name, "..." and the tail label fit within
 * maxLine lines of the content width. It then passes the result to buildText, which adds the
 * spans. Tail measurements reuse the view's own paint by temporarily switching its text size.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import me.ele.DimenUtils;
import me.ele.R;

public class FoodNameView extends TextView {

    private int tailTextSize;
    private int tailBackgroundColor;
    private int tailTextColor;

    private int tailBorderWidth;

    private String highlightString;
    private int measuredWidth;

    private int maxLine;
    private CharSequence text;
    private CharSequence tailText;
    private int tailIconPadding;
    private final SpanPadding tailSpacing;

    public FoodNameView(Context context) {
        this(context, null);
    }

    public FoodNameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tailTextSize = 12;
        // -1 is 0xFFFFFFFF, opaque white, used as the tail label's background color.
        tailBackgroundColor = -1;
        tailTextColor = Color.parseColor("#999999");
        tailBorderWidth = 1;
        tailIconPadding = 4;
        highlightString = "";
        // -1 means no measure pass has run yet, so setContent skips trimming until onMeasure
        // supplies a real width.
        measuredWidth = -1;
        // -1 disables the custom trimming in applyEllipsis; only setMaxLine or
        // setMaxLineWithEllipsis change it.
        maxLine = -1;
        text = "";
        tailText = "";

        // The defaults above are in dp and are converted to pixels here, before the padding is
        // derived from them.
        tailIconPadding = DimenUtils.dp2px(context, tailIconPadding);
        tailBorderWidth = DimenUtils.dp2px(context, tailBorderWidth);
        tailTextSize = DimenUtils.dp2px(context, tailTextSize);
        // The full icon padding is passed as the first and third arguments and half of it as the
        // second and fourth.
        tailSpacing = new SpanPadding(tailIconPadding, tailIconPadding / 2, tailIconPadding,
                tailIconPadding / 2);
    }

    public void setContent(CharSequence text, String tailText) {
        this.text = text == null ? "" : text;
        // A null or empty tail is allowed; applyEllipsis and buildText then leave the name without
        // a tail.
        this.tailText = tailText;

        // Before the first measure, measuredWidth is -1, so the width is negative and the name is
        // set untrimmed; onMeasure redoes this once the width is known.
        applyEllipsis(measuredWidth - getPaddingLeft() - getPaddingRight());
    }

    private void applyEllipsis(int width) {
        if (width > 0 && maxLine != -1 && !TextUtils.isEmpty(tailText)
                && !TextUtils.isEmpty(text)) {
            TextPaint paint = getPaint();
            int tailIconWidth = getTailIconWidth();
            int ellipsisWidth = (int) (paint.measureText("...") + .5f);
            // The budget is every allowed line minus room for the tail and "...". For example,
            // with maxLine 2, width 300, tail 60 and ellipsis 12, it is 528 px.
            int totalWidth = maxLine * width - tailIconWidth - ellipsisWidth;
            int textWidth = (int) (paint.measureText(text.toString()) + .5);

            if (textWidth > totalWidth) {
                float[] measureWidth = new float[text.length()];
                getPaint().getTextWidths(text.toString(), measureWidth);
                float count = 0;
                CharSequence ellipsizeText = "";
                // Sums the per-character widths until the budget is passed. At index i,
                // subSequence(0, i - 1) keeps the first i - 1 characters, so the overflowing
                // character and the one before it are dropped. At i 0, only "..." remains.
                for (int i = 0; i < measureWidth.length; i++) {
                    count += measureWidth[i];
                    if (count > totalWidth) {
                        int cursor = i > 0 ? i - 1 : i;
                        ellipsizeText = text.subSequence(0, cursor) + "...";
                        break;
                    }
                }
                // Reached when the summed character widths never exceed the budget even though the
                // rounded whole-string width did; the full name is kept.
                if (TextUtils.isEmpty(ellipsizeText)) {
                    ellipsizeText = text;
                }
                setText(buildText(ellipsizeText, tailText));
            } else {
                setText(buildText(text.toString(), tailText.toString()));
            }
        } else {
            setText(buildText(text, tailText));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE is returned for an UNSPECIFIED spec; otherwise this is the spec size.
        int width = getDefaultSize(2147483647, widthMeasureSpec);
        if (measuredWidth != width) {
            measuredWidth = width;
            // Runs before super.onMeasure so that the rebuilt text is the one being measured, and
            // only when the width changed, to avoid rebuilding on every pass.
            applyEllipsis(measuredWidth - getPaddingLeft() - getPaddingRight());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private CharSequence buildText(CharSequence text, CharSequence tailText) {
        // When the name is empty, or there is neither a tail nor a highlight, the input is
        // returned unchanged with no spans.
        if (!TextUtils.isEmpty(text) && (!TextUtils.isEmpty(tailText) || !TextUtils
                .isEmpty(highlightString))) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            int startIndex =
                    TextUtils.isEmpty(highlightString) ? -1 : text.toString().indexOf(
                            highlightString);
            if (startIndex > -1) {
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.blue)), startIndex, startIndex + highlightString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(tailText)) {
                // The leading space stays unstyled because the span starts at index 1.
                // getTailIconWidth counts this space.
                SpannableString tail = new SpannableString(" " + tailText);
                tail.setSpan(new TailTextSpan(tailTextSize, tailTextColor,
                        tailBackgroundColor, tailSpacing, tailBorderWidth), 1,
                        tail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(tail);
            }
            text = builder;
        }
        return text;
    }

    private int getTailIconWidth() {
        TextPaint paint = getPaint();
        float originSize = getTextSize();
        // The view's own paint is shared, so its size must be restored afterwards, or the name
        // itself would render at the tail size.
        paint.setTextSize(tailTextSize);
        int iconWidth =
                (int) (paint.measureText(tailText.toString()) + .5f) + 2 * tailIconPadding;
        paint.setTextSize(originSize);
        // The space is measured at the restored size to match the unstyled space that buildText
        // puts before the tail.
        return iconWidth + (int) paint.measureText(" ");
    }

    public int getMaxLine() {
        return maxLine;
    }

    public void setMaxLine(int maxLine) {
        //ellipsis the default value to be END
        setMaxLineWithEllipsis(maxLine, true);
    }

    /**
     * The line count is stored for applyEllipsis and also passed to the TextView. When ellipsis is
     * true, the built-in END truncation is enabled as well.
     */
    public void setMaxLineWithEllipsis(int maxLine, boolean ellipsis) {
        this.maxLine = maxLine;
        setMaxLines(maxLine);

        if (ellipsis) {
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * The value is stored as given, with no dp conversion, and is used only when the text is next
     * rebuilt.
     */
    public void setTailTextSize(int tailTextSize) {
        this.tailTextSize = tailTextSize;
    }

    /**
     * The text is not rebuilt here; the highlight appears on the next setContent call or width
     * change.
     */
    public void setHighlightString(String highlightString) {
        this.highlightString = highlightString;
    }
}
