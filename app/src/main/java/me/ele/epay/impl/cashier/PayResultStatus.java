package me.ele.epay.impl.cashier;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Payment result states, each with a wire value and a Chinese description; from maps a wire value
 * back to its constant.
 */
public enum PayResultStatus {
    UNKNOWN("UNKNOWN", "未知"),
    SUCCESS("SUCCESS", "成功"),
    FAIL("FAIL", "失败");

    @NonNull
    public final String value;
    @NonNull
    public final String description;

    PayResultStatus(@NonNull final String value, @NonNull final String description) {
        this.value = value;
        this.description = description;
    }

    @NonNull
    @Override
    public String toString() {
        return "{value: " + this.value + ", description: " + this.description + "}";
    }

    @Nullable
    public static PayResultStatus from(@Nullable final String value) {
        for (PayResultStatus payResultStatus : values()) {
            if (payResultStatus.value.equals(value)) {
                return payResultStatus;
            }
        }
        return null;
    }
}
