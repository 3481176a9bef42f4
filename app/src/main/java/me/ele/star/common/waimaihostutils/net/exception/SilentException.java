package me.ele.star.common.waimaihostutils.net.exception;

/**
 * A failure that is not shown: the lists leave their state as it is when they receive one.
 */
public class SilentException extends Exception {

    public SilentException() {
    }

    public SilentException(String message) {
        super(message);
    }
}
