/*
 * Forces a typeface on the text paint for both drawing and measuring. A given typeface is set as
 * is. Otherwise the paint's current typeface is restyled with mStyle. Both methods do the same, so
 * measured widths match what is drawn.
 */
package com.lorrezo.android.mist.flex.node.text;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.lorrezo.android.mist.util.KbdLog;

/**
 * 创建强制样式字体的
 *
 */
public class CustomStyleSpan extends MetricAffectingSpan {
    /**
     * A Typeface style constant, used only when no typeface was given.
     */
    private final int mStyle;
    private final Typeface mFontTypeface;

    public CustomStyleSpan(int style, Typeface typeface) {
        mStyle = style;
        mFontTypeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // If creating the styled typeface fails, the error is logged and the paint keeps its
        // typeface. IndexOutOfBoundsException alone is rethrown to the caller.
        if (mFontTypeface == null) {
            try {
                textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), mStyle));
            } catch (Throwable e) {
                if (e instanceof IndexOutOfBoundsException) {
                    throw e;
                }
                KbdLog.e("error occur while create styled typeface in updateDrawState.", e);
            }
        } else {
            textPaint.setTypeface(mFontTypeface);
        }
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        // Same logic as updateDrawState; a change to one must be made to both, or measuring and
        // drawing will disagree.
        if (mFontTypeface == null) {
            try {
                textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), mStyle));
            } catch (Throwable e) {
                if (e instanceof IndexOutOfBoundsException) {
                    throw e;
                }
                KbdLog.e("error occur while create styled typeface in updateMeasureState.", e);
            }
        } else {
            textPaint.setTypeface(mFontTypeface);
        }
    }
}
