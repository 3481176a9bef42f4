package me.ele.epay.config.meta;

import androidx.annotation.NonNull;

import me.ele.epay.config.AbstractConfigValue;

/**
 * ConfigValue for boolean type
 *
 * @see me.ele.epay.config.ConfigFactory.ConfigValue
 */
public final class BooleanValue extends AbstractConfigValue {
    private BooleanValue(boolean value, @NonNull String text) {
        this.value = value;
        this.text = text;
    }

    /**
     * get a BooleanValue instance
     *
     * @param value a boolean value
     * @return a BooleanValue instance
     */
    @NonNull
    static BooleanValue fromBoolean(boolean value) {
        // Returns shared instances whose display text is "1" or "0".
        return value ? BooleanValueHolder.TRUE_VALUE : BooleanValueHolder.FALSE_VALUE;
    }

    /**
     * @param value boolean value
     * @param text  exactly text of value
     * @return a BooleanValue
     */
    @NonNull
    public static BooleanValue of(boolean value, @NonNull String text) {
        // Builds a new instance on each call; the text is not checked against the value.
        return new BooleanValue(value, text);
    }

    @NonNull
    @Override
    public String getDisplay() {
        return text;
    }

    @NonNull
    @Override
    public Object getValue() {
        // The boolean is autoboxed, so callers get a Boolean.
        return value;
    }

    private static final class BooleanValueHolder {
        private static final BooleanValue TRUE_VALUE = new BooleanValue(true, BooleanLiterals.TRUE_DIGIT);
        private static final BooleanValue FALSE_VALUE = new BooleanValue(false, BooleanLiterals.FALSE_DIGIT);
    }

    private final boolean value;
    @NonNull
    private final String text;
}
