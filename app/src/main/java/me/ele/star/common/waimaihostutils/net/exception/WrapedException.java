package me.ele.star.common.waimaihostutils.net.exception;

/**
 * Carries the exception of a failed post action to the screen that handles it, in e.
 */
public class WrapedException extends Exception {

    public final Exception e;

    public WrapedException(Exception e) {
        super(e);
        this.e = e;
    }
}
