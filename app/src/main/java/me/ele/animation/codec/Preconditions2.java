/*
 * Argument guard that walks the given values in order and throws CodecException at the first null.
 */
package me.ele.animation.codec;

public final class Preconditions2 {

    public static void checkNotNull(final Object... values) {
        for (Object value : values) {
            if (value == null) {
                throw new CodecException("Null is not permitted");
            }
        }
    }

    private Preconditions2() {
    }

}
