package me.ele.android.lmagex.error;

/**
 * Wraps whatever a page loader threw while turning its input into a page model.
 */
public class LoadException extends LMagexException {

    public LoadException(Throwable throwable) {
        super(throwable);
    }
}
