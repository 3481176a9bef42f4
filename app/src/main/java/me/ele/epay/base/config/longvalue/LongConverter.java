package me.ele.epay.base.config.longvalue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.provider.Converter2;

/**
 * An implementation of {@link Converter2} interface, which converts text
 * of {@link String} type to an value of {@link Long} type.
 */
public class LongConverter implements Converter2 {

    /**
     * This public method provides a single instance of this class
     * to public API users.
     *
     * @return This class's instance
     */
    public static LongConverter getInstance() {
        // The holder class is initialized once, on the first call here, so the instance is created
        // lazily and thread-safely.
        return InstanceHolder.instance;
    }

    /**
     * A hidden static inner class to initializing this class's instance.
     */
    private static final class InstanceHolder {
        private static final LongConverter instance = new LongConverter();
    }

    private LongConverter() {}

    /**
     * A helper method to convert text of {@link String} type to an value of
     * {@link Long} type.
     *
     * @param text The text to parse
     * @return An {@link Long} value of {@link String}-typed {@code text}
     */
    @Nullable
    public Long parseLong(@NonNull String text) {
        try {
            // "9223372036854775807" parses, but one more overflows and yields null. Blank text,
            // decimals and surrounding spaces also yield null.
            return Long.valueOf(text);

        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Converts a {@link String} to a {@link Long} value.
     *
     * @param param Input argument to convert
     * @return {@link Long} value of {@link String}-typed param
     */
    @Nullable
    @Override
    public Object convert(@NonNull Object param) {
        // The cast runs before the try, so a non-String param throws ClassCastException instead of
        // returning null.
        return parseLong((String) param);
    }
}
