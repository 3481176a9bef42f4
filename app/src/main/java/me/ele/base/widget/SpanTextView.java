/*
 * A TextView that builds its text from an ordered list of SpanItem pieces, each carrying its own
 * text and styling. Callers edit the list with add, insert, replace and remove, and nothing shows
 * until applySpans joins all pieces into one SpannableString and attaches each piece's spans over
 * its own character range. A clickable piece gets only a click span, a piece with a drawable gets
 * only an image span, and any other piece gets the text-style spans it asks for. clearSpans and
 * setSpansSize also redraw the text.
 */
package me.ele.base.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpanTextView extends TextView {

    private static final float DEFAULT_SCALE = 1.0f;

    private List<SpanItem> spans;

    /**
     * Static, so it holds one value shared by every instance, set from the text size of the most
     * recently constructed one.
     */
    static int textSizePx;

    private static final String SPACE = " ";

    public SpanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSpans();
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpans();
    }

    public SpanTextView(Context context) {
        super(context);
        initSpans();
    }

    private void initSpans() {
        spans = new ArrayList<SpanItem>();
        textSizePx = (int) getTextSize();
    }

    /**
     * Returns this so calls can be chained before applySpans; the edits below also take effect
     * only on the next applySpans.
     */
    public SpanTextView addSpan(SpanItem item) {
        spans.add(item);
        return this;
    }

    /**
     * Unlike getSpan, these index-based edits are not bounds-checked, so an index outside the list
     * throws IndexOutOfBoundsException.
     */
    public void insertSpan(SpanItem item, int index) {
        spans.add(index, item);
    }

    public void replaceSpan(int index, SpanItem item) {
        spans.set(index, item);
    }

    public void removeSpan(int index) {
        spans.remove(index);
    }

    public SpanItem getSpan(int index) {
        if (index >= 0 && index < spans.size()) {
            return spans.get(index);
        } else {
            return null;
        }

    }

    /**
     * Each item's text must be non-null, because its length is read to compute offsets.
     */
    public void applySpans() {
        StringBuilder sb = new StringBuilder();
        for (SpanItem si : spans) {
            sb.append(si.text);
        }
        SpannableString ss = new SpannableString(sb.toString());

        // Offsets advance by each text's length, so items "ab" and "cde" get ranges [0,2) and
        // [2,5) of "abcde".
        int i = 0;
        for (SpanItem si : spans) {
            applySpan(si, ss, i, i + si.text.length());
            i += si.text.length();
        }
        setText(ss);
    }

    private void applySpan(SpanItem item, SpannableString spannable, int start, int end) {
        // The branches are exclusive: clickable wins over drawable, and neither of those two
        // branches receives style, size or color spans.
        if (item.clickable) {
            spannable.setSpan(new ClickableTextSpan(item.clickListener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (item.drawable != null) {
            // ImageSpan draws nothing useful without bounds, so the drawable is sized to its
            // intrinsic width and height and replaces the characters in this range.
            item.drawable.setBounds(0, 0, item.drawable.getIntrinsicWidth(), item.drawable.getIntrinsicHeight());
            spannable.setSpan(new ImageSpan(item.drawable, ImageSpan.ALIGN_BASELINE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            if (item.subscript) {
                spannable.setSpan(new SubscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (item.superscript) {
                spannable.setSpan(new SuperscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (item.strikethrough) {
                spannable.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (item.underlined) {
                spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (item.typeface != null) {
                spannable.setSpan(new TypefaceSpan(item.typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Style, absolute size, relative size and foreground color are set on every plain-text
            // item, so SpanItem's values for them always apply.
            spannable.setSpan(new StyleSpan(item.style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // When pixelSize is set, textSize is treated as sp and converted by spToPx; otherwise
            // it is handed to AbsoluteSizeSpan as is, which reads it as pixels.
            spannable.setSpan(new AbsoluteSizeSpan(item.pixelSize ? spToPx(item.textSize) : item.textSize), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.setSpan(new RelativeSizeSpan(item.relativeSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(item.foregroundColor), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // -1 serves as the marker for no background, so only other color values add a
            // BackgroundColorSpan.
            if (item.backgroundColor != -1) {
                spannable.setSpan(new BackgroundColorSpan(item.backgroundColor), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


    }

    /**
     * Uses the display's scaled density, so 14 sp at a scale of 2.0 gives 28 px; the cast
     * truncates any fraction.
     */
    private int spToPx(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                getResources().getDisplayMetrics());
    }

    public void clearSpans() {
        // A new list is created and the shown text is emptied at once, without waiting for
        // applySpans.
        spans = new ArrayList<SpanItem>();
        setText("");
    }

    /**
     * Every item gets the same size, then the text is rebuilt so the change shows immediately.
     */
    public void setSpansSize(int size) {
        for (SpanItem item : spans) {
            item.setSize(size);
        }
        applySpans();
    }
}
