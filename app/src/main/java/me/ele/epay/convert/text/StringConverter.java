/*
 * Singleton converter that hands back the given string unchanged.
 */
package me.ele.epay.convert.text;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.provider.Converter2;

public class StringConverter implements Converter2 {
    public static StringConverter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is loaded, and the instance made, only on the first getInstance call.
     */
    private static final class InstanceHolder {
        private static final StringConverter instance = new StringConverter();
    }

    private StringConverter() {}

    @Nullable
    public String passThrough(@NonNull String value) {
        return value;
    }

    @Nullable
    @Override
    public Object convert(@NonNull Object param) {
        // Any non-String param fails the cast with a ClassCastException.
        return passThrough((String) param);
    }
}
