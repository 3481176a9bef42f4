/*
 * Trims the space above the text's glyphs by adding top padding after each measure. onMeasure lets
 * TextView measure normally, then removeSpace reads the paint's font metrics and the measured
 * height and sets the padding. getLinesText splits the laid-out text into lines; only the first
 * line is used, for a bounds rect that is only logged.
 */
package me.ele.homepage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.util.KbdLog;

@SuppressLint("AppCompatCustomView")
public class NoFontPaddingTextView extends TextView {
    private static transient IpChange $ipChange;

    public NoFontPaddingTextView(Context context) {
        super(context);
    }

    public NoFontPaddingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoFontPaddingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47838")) {
            change.ipc$dispatch("47838", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        removeSpace(widthMeasureSpec, heightMeasureSpec);
    }

    private void removeSpace(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47863")) {
            change.ipc$dispatch("47863", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        TextPaint paint = getPaint();
        Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
        paint.getFontMetricsInt(fontMetrics);
        KbdLog.d("removeSpace fontMetrics=" + fontMetrics);
        // Reads texts[0], so the layout must hold at least one line when this runs.
        String[] texts = this.getLinesText();
        Rect rect = new Rect();
        paint.getTextBounds(texts[0], 0, texts[0].length(), rect);
        KbdLog.d("removeSpace rect=" + rect);
        // ascent is negative, so this is half of the measured height left over after the font's
        // ascent-to-descent span. For ascent -28, descent 7 and measured height 50, it gives (-28
        // - 7 + 50) / 2 = 7 with integer division.
        int mTopSpacing = (fontMetrics.ascent - fontMetrics.descent + getMeasuredHeight()) / 2;
        // Left, right and bottom come from the padding-offset getters rather than the current
        // padding; only the top adds mTopSpacing.
        setPadding(getLeftPaddingOffset(), getTopPaddingOffset() + mTopSpacing, getRightPaddingOffset(),
                getBottomPaddingOffset());
    }

    private String[] getLinesText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47828")) {
            return (String[]) change.ipc$dispatch("47828", new Object[]{this});
        }
        String[] linesText = new String[getLineCount()];
        String text = getText().toString();
        Layout layout = getLayout();
        int lastPos = 0;
        // Each entry is the substring from the previous line's end to this line's end, so "abcdef"
        // with line ends 3 and 6 yields "abc" and "def". With no layout, getLineCount is 0 and the
        // array is empty.
        for (int i = 0; i < getLineCount(); i++) {
            int endPos = layout.getLineEnd(i);
            linesText[i] = text.substring(lastPos, endPos);
            lastPos = endPos;
        }
        return linesText;
    }
}
