/*
 * Maps a bitmask of text decoration flags onto a TextPaint when the span is drawn, for example 5 =
 * UNDERLINE | LINETHROUGH.
 */
package io.seltavio.plugin.text.span;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class DecorationSpan extends CharacterStyle implements UpdateAppearance {
    public static final int NONE        = 0x00000000;
    public static final int UNDERLINE   = 0x00000001;
    public static final int OVERLINE    = 0x00000002;
    public static final int LINETHROUGH = 0x00000004;

    final private int decoration;

    public DecorationSpan(int decoration) {
        this.decoration = decoration;
    }

    @Override   // from CharacterStyle
    public void updateDrawState(TextPaint tp) {
        updateTextPaint(tp, decoration);
    }

    /**
     * Static so callers can apply the same flags to a paint without creating a span. Each flag is
     * tested by its own bit.
     */
    public static void updateTextPaint(TextPaint tp, int decoration) {
        tp.setUnderlineText((decoration & UNDERLINE) > 0);
        tp.setStrikeThruText((decoration & LINETHROUGH) > 0);
    }
}
