/*
 * Integer load-state constants, from idle (0) to error (4).
 */
package me.ele.component.halfscreen.presenter;

public class ErrorCode2 {
    public static final int STATE_IDLE = 0x0;
    public static final int STATE_LOADING = 0x1;
    public static final int STATE_SUCCESS = 0x2;
    public static final int STATE_EMPTY = 0x3;
    public static final int STATE_ERROR = 0x4;

    /**
     * Reduces a state to 0 for idle and 1 for anything else, including unknown values. For
     * example, STATE_ERROR (4) gives 1.
     */
    public static int toBinaryFlag(int code) {
        if (code == STATE_IDLE) {
            return 0;
        } else {
            return 1;
        }
    }
}
