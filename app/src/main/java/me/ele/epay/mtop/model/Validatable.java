package me.ele.epay.mtop.model;

import androidx.annotation.Nullable;

import me.ele.epay.provider.Availability;

/**
 * A parsed value that can tell whether it holds what its users need. It is an {@link Availability}
 * under the name the payment models use.
 */
public interface Validatable extends Availability {

    /**
     * A null value is never valid.
     */
    static boolean isValid(@Nullable Validatable value) {
        return value != null && value.available();
    }

    /**
     * Same rule as isValid.
     */
    static boolean isAvailable(@Nullable Validatable value) {
        return isValid(value);
    }
}
