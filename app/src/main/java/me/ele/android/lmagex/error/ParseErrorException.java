/*
 * Error tagged PARSE_ERROR by all three constructors, replacing the default code. It adds no state
 * beyond the message and cause.
 */
package me.ele.android.lmagex.error;

public class ParseErrorException extends LMagexException {

    public ParseErrorException(String detailMessage) {
        super(detailMessage);
        this.setErrorCode("PARSE_ERROR");
    }

    public ParseErrorException(Throwable throwable) {
        super(throwable);
        this.setErrorCode("PARSE_ERROR");
    }

    public ParseErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.setErrorCode("PARSE_ERROR");
    }
}
