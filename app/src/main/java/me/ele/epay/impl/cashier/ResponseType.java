package me.ele.epay.impl.cashier;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Two response kinds, LAUNCHER and POST, each with a wire value and a Chinese description; from
 * looks up a constant by its wire value.
 */
public enum ResponseType {
    LAUNCHER("LAUNCHER", "提单页.create.response"),
    POST("POST", "后置收银台.submit.response");

    @NonNull
    public final String value;
    @NonNull
    public final String description;

    ResponseType(@NonNull final String value, @NonNull final String description) {
        this.value = value;
        this.description = description;
    }

    @NonNull
    @Override
    public String toString() {
        return "{value: " + this.value + ", description: " + this.description + "}";
    }

    @Nullable
    public static ResponseType from(@Nullable final String value) {
        for (ResponseType responseType : values()) {
            if (responseType.value.equals(value)) {
                return responseType;
            }
        }
        return null;
    }
}
