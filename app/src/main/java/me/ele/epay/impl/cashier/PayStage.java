/*
 * Three pay stages whose value and description are the same string. from returns the constant
 * whose value equals the argument exactly, or null for null or unmatched input; UNDEF is never
 * returned as a fallback.
 */
package me.ele.epay.impl.cashier;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum PayStage {
    UNDEF("UNDEF", "UNDEF"),
    PRE("PRE", "PRE"),
    POST("POST", "POST");

    @NonNull
    public final String value;

    @NonNull
    public final String description;

    PayStage(@NonNull String value, @NonNull String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public String toString() {
        return "{" +
                "value: " + value + ", " +
                "description: " + description +
                "}";
    }

    @Nullable
    public static PayStage from(@Nullable String value) {
        for (PayStage item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
