/*
 * Singleton Converter2 that parses a string field into an Integer and yields null instead of
 * throwing when the text is not a valid int.
 */
package me.ele.epay.convert.integer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.observer.Converter2;

/**
 * 整型数字转换
 *
 */
public class IntegerConverter implements Converter2 {
    public static IntegerConverter getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final IntegerConverter instance = new IntegerConverter();
    }

    private IntegerConverter() {
    }
    @Override
    @Nullable
    public Object convert(@NonNull Object field) {
        return parseInteger((String) field);
    }

    @Nullable
    public Integer parseInteger(@NonNull final String field) {
        try {
            // Out-of-range text such as 2147483648 throws NumberFormatException and so yields
            // null.
            return Integer.valueOf(field);
        } catch (Throwable e) {
            // ignore the parse exception
        }
        return null;
    }
}
