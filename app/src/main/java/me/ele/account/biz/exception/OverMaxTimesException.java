/*
 * Checked exception carrying only a message; MaxTimesCallback raises it for the daily-limit error.
 */
package me.ele.account.biz.exception;

public class OverMaxTimesException extends Exception {

    public OverMaxTimesException(String message) {
        super(message);
    }

}
