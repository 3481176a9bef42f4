package me.ele.epay.impl.cashier;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Maps a status string to UNKNOWN, SUCCESS or FAIL by exact match on value. from returns null, not
 * UNKNOWN, for an unmatched or null string, so callers must handle null separately from UNKNOWN.
 */
public enum PayStatus {
    UNKNOWN("UNKNOWN", "未知"),
    SUCCESS("SUCCESS", "成功"),
    FAIL("FAIL", "失败");

    @NonNull
    public final String value;
    @NonNull
    public final String description;

    PayStatus(@NonNull String value, @NonNull String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public String toString() {
        return "{value: " + value + ", description: " + description + "}";
    }

    @Nullable
    public static PayStatus from(@Nullable String value) {
        for (PayStatus payStatus : values()) {
            if (payStatus.value.equals(value)) {
                return payStatus;
            }
        }
        return null;
    }
}
