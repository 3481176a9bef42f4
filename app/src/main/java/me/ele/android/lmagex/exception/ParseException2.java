/*
 * Parse failure exception; each constructor calls the matching LMagexException constructor and
 * then sets the error code to PARSE_ERROR.
 */
package me.ele.android.lmagex.exception;

public class ParseException2 extends LMagexException {

    public ParseException2(String message) {
        super(message);
        setErrorCode("PARSE_ERROR");
    }

    public ParseException2(Throwable cause) {
        super(cause);
        setErrorCode("PARSE_ERROR");
    }

    public ParseException2(String message, Throwable cause) {
        super(message, cause);
        setErrorCode("PARSE_ERROR");
    }
}
