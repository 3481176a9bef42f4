/*
 * Immutable config value holding one string that serves as both its display text and its value;
 * instances come only from the of factory.
 */
package me.ele.epay.convert.string;

import androidx.annotation.NonNull;

import me.ele.epay.config.AbstractConfigValue;

/**
 * 字面常量Key
 */
public final class LiteralKey extends AbstractConfigValue {
    @NonNull
    public static LiteralKey of(@NonNull final String value) {
        return new LiteralKey(value);
    }

    @NonNull
    private final String value;

    private LiteralKey(@NonNull final String value) {
        this.value = value;
    }

    @Override
    @NonNull
    public String getDisplay() {
        return value;
    }

    @Override
    @NonNull
    public Object getValue() {
        return value;
    }

}
