/*
 * Two pay routes, each pairing a lookup value with a fully qualified class-name string as its
 * description. from maps a string back to a constant by exact, case-sensitive comparison with
 * value.
 */
package me.ele.epay.impl.cashier;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum PayRoute {
    LAUNCHER("LAUNCHER", "me.ele.epay.api.CashierLauncher"),
    ROUTE("ROUTE", "me.ele.epay.api.CashierPostRoute");

    @NonNull
    public final String value;

    @NonNull
    public final String description;

    PayRoute(@NonNull String value, @NonNull String description) {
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
    public static PayRoute from(@Nullable String value) {
        // Linear scan over values(); calling equals on the constant's value means a null argument
        // simply matches nothing and yields null.
        for (PayRoute item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
