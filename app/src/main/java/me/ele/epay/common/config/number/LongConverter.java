package me.ele.epay.common.config.number;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.observer.Converter2;

public class LongConverter implements Converter2 {
    /**
     * Created once, on first call, by the holder class; every caller shares this instance.
     */
    public static LongConverter getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final LongConverter instance = new LongConverter();
    }

    private LongConverter() {
    }
    /**
     * A non-String field throws ClassCastException here, before parsing starts.
     */
    @Override
    @Nullable
    public Object convert(@NonNull Object field) {
        return parseLong((String) field);
    }

    /**
     * parse long config
     *
     * @param field raw string value
     * @return long, or null if it cannot be parsed
     */
    @Nullable
    public Long parseLong(@NonNull final String field) {
        try {
            // Text is not trimmed: " 42" gives null, as does "9223372036854775808", which is one
            // past Long.MAX_VALUE.
            return Long.valueOf(field);
        } catch (Throwable e) {
            // ignore the parse exception
        }
        return null;
    }
}
