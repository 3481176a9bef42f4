/*
 * Applies a fixed typeface, text size and colour to text. It runs during both measurement and
 * drawing, so the measured width matches what is rendered.
 */
package io.seltavio.plugin.text.span;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

public class RichTextStyleSpan extends MetricAffectingSpan {
    Typeface typeface;
    int style = Typeface.NORMAL;
    int weight = 400;
    float fontSize = 14.f;
    int color = Color.BLACK;

    public RichTextStyleSpan(Typeface typeface, int style, int weight, float fontSize, int color) {
        this.typeface = typeface;
        this.style = style;
        this.weight = weight;
        this.fontSize = fontSize;
        this.color = color;
    }

    @Override // from MetricAffectingSpan; called during measurements
    public void updateMeasureState(@NonNull TextPaint tp) {
        applyTextStyle(tp);
    }

    @Override // from CharacterStyle; called when drawing
    public void updateDrawState(TextPaint tp) {
        applyTextStyle(tp);
    }

    /**
     * Only the typeface, size and colour reach the paint; the style and weight fields are not read
     * here.
     */
    void applyTextStyle(TextPaint tp) {
        tp.setTypeface(typeface);
        tp.setTextSize(fontSize);
        tp.setColor(color);
    }
}
