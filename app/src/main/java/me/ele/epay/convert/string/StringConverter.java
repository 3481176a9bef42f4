/*
 * Singleton Converter2 that returns its String input unchanged, so string config fields need no
 * parsing.
 */
package me.ele.epay.convert.string;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.observer.Converter2;

/**
 * 字符串转换
 *
 */
public class StringConverter implements Converter2 {
    private static final class InstanceHolder {
        private static final StringConverter instance = new StringConverter();
    }

    public static StringConverter getInstance() {
        return InstanceHolder.instance;
    }

    private StringConverter() {
    }
    @Override
    @Nullable
    public Object convert(@NonNull Object field) {
        // Non-String inputs throw ClassCastException at this cast rather than being converted with
        // toString.
        return passThrough((String) field);
    }

    /**
     * 原样返回字符串
     */
    @Nullable
    public String passThrough(@NonNull final String field) {
        return field;
    }
}
