/*
 * Holds one true literal and its false counterpart; the constructor throws
 * IllegalArgumentException for an empty string or for two sides that differ only in letter case.
 */
package me.ele.epay.flag.meta;

import androidx.annotation.NonNull;

/**
 * 字面量（文本标记）对
 */
public final class LiteralPair {

    /**
     * 布尔逻辑值为真的情况对应的字面量
     */
    @NonNull
    public final String trueString;
    /**
     * 布尔逻辑值为假的情况对应的字面量
     */
    @NonNull
    public final String falseString;

    public LiteralPair(@NonNull String trueString, @NonNull String falseString) {
        if (trueString.isEmpty()) {
            throw new IllegalArgumentException("trueString is empty");
        }
        if (falseString.isEmpty()) {
            throw new IllegalArgumentException("falseString is empty");
        }
        // Comparing ignoring case keeps the two sides distinct whatever caseSensitive a
        // BooleanMeta later uses; e.g. ("On","ON") is refused.
        if (trueString.equalsIgnoreCase(falseString)) {
            throw new IllegalArgumentException(
                    "trueString and falseString are equalsIgnoreCase, when trueString is `" + trueString + "`, and falseString is `" + falseString + "`");
        }
        this.trueString = trueString;
        this.falseString = falseString;
    }

    @Override
    public String toString() {
        return "{" +
                "trueString: " + trueString +
                ", falseString: " + falseString +
                "}";
    }
}
