package me.ele.epay.impl.cashier;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Tells which step a response came from, LAUNCHER or POST, each with a Chinese description. from
 * does an exact, case-sensitive match on value and returns null for null or for any other string.
 * toString prints the value and description, not the constant name.
 */
public enum ResponseSource {
    LAUNCHER("LAUNCHER", "提单页.create.response"),
    POST("POST", "后置收银台.submit.response");

    @NonNull
    public final String value;
    @NonNull
    public final String description;

    ResponseSource(@NonNull String value, @NonNull String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public String toString() {
        return "{value: " + value + ", description: " + description + "}";
    }

    @Nullable
    public static ResponseSource from(@Nullable String value) {
        for (ResponseSource responseSource : values()) {
            if (responseSource.value.equals(value)) {
                return responseSource;
            }
        }
        return null;
    }
}
