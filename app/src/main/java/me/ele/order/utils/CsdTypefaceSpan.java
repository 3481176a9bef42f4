/*
 * A text span that draws and measures its text in a font loaded from the app's assets, regular or
 * bold as chosen when the span is built. Each font is read on first need and kept in a static
 * field, so later spans reuse the same Typeface. Both the draw and measure callbacks go through
 * applyTypeface, which keeps the measured width in step with what is drawn. Styles the paint asked
 * for but the font lacks are simulated.
 */
package me.ele.order.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import me.ele.base.BaseApplication;

/**
 * Transform text into CSD font，both Regular and Bold，using the one in Span param.
 * The usage of it is as the same as a normal Span.
 *
 */
public class CsdTypefaceSpan extends MetricAffectingSpan {
    /**
     * Shared across all spans; null until a span of that weight is first constructed.
     */
    private static Typeface regularTypeface;
    private static Typeface boldTypeface;

    private static final String regularFontFile = "CSD_R.otf";
    private static final String boldFontFile = "CSD_B.otf";

    private Typeface typeface;

    public CsdTypefaceSpan() {
        this(false);
    }

    public CsdTypefaceSpan(boolean bold) {
        if (bold && boldTypeface == null) {
            boldTypeface = loadTypeface(BaseApplication.get(), true);
        } else if (!bold && regularTypeface == null) {
            regularTypeface = loadTypeface(BaseApplication.get(), false);
        }
        // Only the weight requested here is loaded; the other cache stays null until needed.
        typeface = bold ? boldTypeface : regularTypeface;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        applyTypeface(tp);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        applyTypeface(tp);
    }

    @SuppressWarnings("ConstantConditions")
    private Typeface loadTypeface(Context context, boolean bold) {
        String dir = bold ? boldFontFile : regularFontFile;
        return Typeface.createFromAsset(context.getAssets(), dir);
    }

    private void applyTypeface(Paint paintTp) {
        int oldStyle;
        Typeface old = paintTp.getTypeface();
        if (old == null) {
            // A paint with no typeface counts as style 0 (normal), so nothing is faked.
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // styles requested by the paint that the font itself does not provide are simulated
        int fakeStyle = oldStyle & (~typeface.getStyle());
        // Example: the paint asks for BOLD_ITALIC (3) and the font reports BOLD (1), so 3 & ~1 = 2
        // and only italic is simulated.
        if ((fakeStyle & Typeface.BOLD) != 0) {
            paintTp.setFakeBoldText(true);
        }
        if ((fakeStyle & Typeface.ITALIC) != 0) {
            // The negative skew slants the glyphs the way italic text leans.
            paintTp.setTextSkewX(-0.25f);
        }

        paintTp.setTypeface(typeface);
    }
}
