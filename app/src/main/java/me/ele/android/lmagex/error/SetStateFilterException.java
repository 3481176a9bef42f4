/*
 * Message-only error whose code is the TAG constant, SetStateFilter, not an upper-case code.
 */
package me.ele.android.lmagex.error;

public class SetStateFilterException extends LMagexException {
    private static final String TAG = "SetStateFilter";

    public SetStateFilterException(String detailMessage) {
        super(detailMessage);
        this.setErrorCode(TAG);
    }
}
