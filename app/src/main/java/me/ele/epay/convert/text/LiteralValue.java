/*
 * Holds a fixed string as a named value, handing back the same text from both getStringValue and
 * getValue, so the typed and text forms never differ.
 */
package me.ele.epay.convert.text;

import androidx.annotation.NonNull;

import me.ele.epay.boolflag.AbstractNamedValue;

public final class LiteralValue extends AbstractNamedValue {
    public static LiteralValue of(@NonNull String value) {
        return new LiteralValue(value);
    }

    @NonNull
    private final String text;

    private LiteralValue(@NonNull String text) {
        this.text = text;
    }

    @NonNull
    @Override
    public String getStringValue() {
        return text;
    }

    @NonNull
    @Override
    public Object getValue() {
        return text;
    }
}
