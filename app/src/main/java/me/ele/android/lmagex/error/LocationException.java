/*
 * Error tagged LOCATION_ERROR by each constructor. It adds no fields, so handlers identify it by
 * its type or by getErrorCode.
 */
package me.ele.android.lmagex.error;

public class LocationException extends LMagexException {

    public LocationException(String detailMessage) {
        super(detailMessage);
        this.setErrorCode("LOCATION_ERROR");
    }

    public LocationException(Throwable throwable) {
        super(throwable);
        this.setErrorCode("LOCATION_ERROR");
    }

    public LocationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.setErrorCode("LOCATION_ERROR");
    }
}
