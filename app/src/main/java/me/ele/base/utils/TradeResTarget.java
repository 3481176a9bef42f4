package me.ele.base.utils;

/**
 * Hands back the value it is given, after checking it is there: a null value throws
 * NullPointerException, so a holder never keeps a missing context or view.
 */
public final class TradeResTarget {

    private TradeResTarget() {
    }

    public static <T> T wrap(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
