/*
 * Lets objects report their validity; checkValid treats a null object as invalid.
 */
package me.ele.scan.util.function;

import androidx.annotation.Nullable;

public interface Validatable {

    boolean isValid();

    static <T extends Validatable> boolean checkValid(@Nullable T object) {
        return object != null && object.isValid();
    }

}
