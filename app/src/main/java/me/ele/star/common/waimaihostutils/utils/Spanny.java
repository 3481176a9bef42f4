/*
 * A SpannableStringBuilder whose append overloads attach spans to just the appended text and
 * return this for chaining. Spans go through a private setSpan that skips null spans and uses the
 * public flag field, so setFlag must be called before the appends it should affect. findAndSpan
 * marks every non-overlapping match of a substring. The static spanText helpers wrap a whole text
 * in a SpannableString.
 */
package me.ele.star.common.waimaihostutils.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

/**
 * 打造方便用户使用的{@link Spannable}
 */
public class Spanny extends SpannableStringBuilder {

    /**
     * The default flag keeps spans from growing when text is inserted at their edges.
     */
    public int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

    public Spanny() {
        super("");
    }

    public Spanny(CharSequence text) {
        super(text);
    }

    public Spanny(CharSequence text, Object... os) {
        super(text);
        for (Object o : os) {
            // Each span object covers the whole initial text.
            setSpan(o, 0, length());
        }
    }

    public Spanny(CharSequence text, Object os) {
        super(text);
        setSpan(os, 0, text.length());
    }

    public Spanny append(CharSequence text, Object... objects) {

        if (text != null) {
            append(text);
            for (Object object : objects) {
                // After append, the new text runs from length() - text.length() to length(); for
                // example, "ab" plus "cd" puts the span on 2..4.
                setSpan(object, length() - text.length(), length());
            }
        }
        return this;
    }

    public Spanny append(CharSequence text, Object object) {

        if (text != null) {
            append(text);
            setSpan(object, length() - text.length(), length());
        }
        return this;
    }

    public Spanny append(CharSequence text, ImageSpan object) {
        // A "." placeholder is prepended, and the ImageSpan covers only that one character, so the
        // image stands in for the dot and the rest follows unstyled. For example, "ab" plus "x"
        // gives "ab.x" with the image on 2..3; a null ImageSpan leaves the dot as plain text.
        text = "." + text;
        append(text);
        setSpan(object, length() - text.length(), length() - text.length() + 1);
        return this;
    }

    @Override
    public Spanny append(CharSequence text) {

        if (text != null) {
            // Null text is ignored, and returning Spanny keeps chained calls typed as Spanny.
            super.append(text);
        }
        return this;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    private void setSpan(Object what, int start, int end) {
        if (what == null) {
            return;
        }
        // Uses whatever flag holds at the time of the call.
        setSpan(what, start, end, flag);
    }

    /**
     * 采用查询并且设置，会按照所有已有字段进行查询
     */
    public Spanny findAndSpan(CharSequence trim, GetSpan getSpan) {

        int index = 0;
        // 空字符串无法推进查询位置
        if (trim.length() == 0) {
            return this;
        }
        // Each search starts just past the previous match, so matches never overlap: "aaaa"
        // searched for "aa" gets spans on 0..2 and 2..4. getSpan is called once per match, because
        // setting the same span object again would move it instead of adding a new one.
        while (index != -1) {
            index = toString().indexOf(trim.toString(), index);
            if (index != -1) {
                setSpan(getSpan.getSpan(), index, index + trim.length());
                index += trim.length();
            }
        }
        return this;
    }

    public interface GetSpan {
        Object getSpan();
    }


    /**
     * 生成一个{@link SpannableString}
     */
    public static SpannableString spanText(CharSequence text, Object... spans) {

        SpannableString spanText = new SpannableString(text);
        for (Object span : spans) {
            // Uses SPAN_EXCLUSIVE_EXCLUSIVE directly, because these static helpers have no
            // instance whose flag they could read.
            spanText.setSpan(span, 0, text.length(), Spanny.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanText;
    }

    /**
     * 生成一个{@link SpannableString}
     */
    public static SpannableString spanText(CharSequence text, Object span) {

        SpannableString spanText = new SpannableString(text);
        spanText.setSpan(span, 0, text.length(), Spanny.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

}
