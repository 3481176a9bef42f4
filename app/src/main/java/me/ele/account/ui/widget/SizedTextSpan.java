/*
 * Draws a range of text at its own fixed size, given in sp, inside surrounding text of another
 * size, centred vertically on the line. getSize and draw both work with a copy of the host paint
 * made by createTextPaint. Because of this, the reported width matches the drawn glyphs, and the
 * host paint keeps its original size.
 */
package me.ele.account.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ScreenUtils2;

public class SizedTextSpan extends ReplacementSpan {
    private static transient IpChange $ipChange;
    /**
     * Size in sp, converted to pixels each time a paint is created.
     */
    private int textSize;

    static {
        ReportUtil.addClassCallTime(-1066339520);
    }

    public SizedTextSpan(int i) {
        this.textSize = i;
    }

    @Override // android.text.style.ReplacementSpan
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        IpChange ipChange = $ipChange;
        // Width is the measured width of the text range at the span's size, truncated to an int.
        // fontMetricsInt is left untouched, so the line height still comes from the surrounding
        // text.
        return AndroidInstantRuntime.support(ipChange, "26593") ? ((Integer) ipChange.ipc$dispatch("26593", new Object[]{this, paint, charSequence, Integer.valueOf(start), Integer.valueOf(end), fontMetricsInt})).intValue() : (int) createTextPaint(paint).measureText(charSequence.subSequence(start, end).toString());
    }

    @Override // android.text.style.ReplacementSpan
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26570")) {
            ipChange.ipc$dispatch("26570", new Object[]{this, canvas, charSequence, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint});
            return;
        }
        CharSequence subText = charSequence.subSequence(start, end);
        Paint textPaint = createTextPaint(paint);
        Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        // Shifts the baseline so the middle of the glyph box lands at the middle of top..bottom.
        // Example: with top 0, bottom 60, y 45, ascent −20 and descent 5, (5+45+45−20)/2 = 37,
        // minus 60/2 = 30 gives 7, so the baseline is 45−7+0 = 38. Integer division truncates each
        // half.
        canvas.drawText(subText.toString(), x, y - ((metrics.descent + y + y + metrics.ascent) / 2 - (bottom + top) / 2) + top, textPaint);
    }

    private TextPaint createTextPaint(Paint paint) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26588")) {
            return (TextPaint) ipChange.ipc$dispatch("26588", new Object[]{this, paint});
        }
        // Copying keeps the size change off the paint the layout passed in.
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(ScreenUtils2.sp2px(this.textSize));
        return textPaint;
    }
}
