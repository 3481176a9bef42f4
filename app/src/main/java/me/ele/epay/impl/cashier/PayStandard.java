/*
 * Two pay standards whose lookup values carry a _STANDARD suffix and whose descriptions are
 * Chinese labels, 前置 (front) and 后置 (back). from matches the argument exactly against value, so
 * "PRE_STANDARD" resolves to PRE while "PRE" or null resolves to null.
 */
package me.ele.epay.impl.cashier;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum PayStandard {

    PRE("PRE_STANDARD", "前置"),
    POST("POST_STANDARD", "后置");

    public final String value;
    public final String description;

    PayStandard(@NonNull String value, @NonNull String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public String toString() {
        return "{" +
                "value: " + value + "' ," +
                "description: " + description + "' ," +
                "}";
    }

    @Nullable
    public static PayStandard from(@Nullable String value) {
        for (PayStandard item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
