/*
 * Holds one true spelling and its false counterpart, rejecting empty strings and pairs that differ
 * only in case.
 */
package me.ele.epay.config.meta;

import androidx.annotation.NonNull;

public final class StringPair {

    @SuppressWarnings("WeakerAccess")
    @NonNull
    public final String trueString;
    @SuppressWarnings("WeakerAccess")
    @NonNull
    public final String falseString;

    public StringPair(@NonNull String trueString, @NonNull String falseString) {
        if (trueString.isEmpty()) {
            throw new IllegalArgumentException("trueString is empty");
        }
        if (falseString.isEmpty()) {
            throw new IllegalArgumentException("falseString is empty");
        }
        // Case is ignored here even when the meta is case-sensitive, so a pair such as (Y, y) is
        // rejected.
        if (trueString.equalsIgnoreCase(falseString)) {
            throw new IllegalArgumentException("trueString and falseString are equalsIgnoreCase"
                + ", when trueString is `" + trueString + "`, and falseString is `" + falseString + '`');
        }
        this.trueString = trueString;
        this.falseString = falseString;
    }

    @NonNull
    @Override
    public String toString() {
        return "{trueString: " + trueString + ", falseString: " + falseString + '}';
    }
}
