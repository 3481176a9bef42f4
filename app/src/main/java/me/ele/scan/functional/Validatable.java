/*
 * Lets objects report their validity, with a static check that treats null as invalid.
 */
package me.ele.scan.functional;

import androidx.annotation.Nullable;

public interface Validatable {
    boolean isValid();

    static <T extends Validatable> boolean isValid(@Nullable T validatable) {
        return validatable != null && validatable.isValid();
    }
}
