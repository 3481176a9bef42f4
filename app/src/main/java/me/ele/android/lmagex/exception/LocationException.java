/*
 * Location failure exception; each constructor calls the matching LMagexException constructor and
 * then sets the error code to LOCATION_ERROR.
 */
package me.ele.android.lmagex.exception;

public class LocationException extends LMagexException {

    public LocationException(String message) {
        super(message);
        setErrorCode("LOCATION_ERROR");
    }

    public LocationException(Throwable cause) {
        super(cause);
        setErrorCode("LOCATION_ERROR");
    }

    public LocationException(String message, Throwable cause) {
        super(message, cause);
        setErrorCode("LOCATION_ERROR");
    }
}
