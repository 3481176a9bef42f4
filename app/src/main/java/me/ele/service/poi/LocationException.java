/*
 * Exception for location failures that records whether the cause was the network or address
 * resolution, built from a message, a wrapped throwable or a LocationError.
 */
package me.ele.service.poi;

import androidx.annotation.Nullable;

import java.io.IOException;

import me.ele.location.LocationError;

public class LocationException extends Exception {

    @Nullable
    private LocationError elmLocationError;
    private boolean networkError;
    private boolean resolveError;

    public LocationException(String message) {
        super(message);
    }

    public LocationException(Throwable throwable) {
        super(throwable);
        // A wrapped throwable counts as a resolve error unless it is a LocationException, whose
        // two flags are copied instead; an IOException also sets the network flag.
        resolveError = true;
        if (throwable instanceof LocationException) {
            LocationException locationException = (LocationException) throwable;
            this.resolveError = locationException.isResolveAddressError();
            this.networkError = locationException.isNetworkError();
        } else if (throwable instanceof IOException) {
            this.networkError = true;
        }
    }

    public LocationException(LocationError elmLocationError) {
        super(elmLocationError.getErrorMessage());
        // Here resolveError stays false and the network flag comes from the LocationError itself.
        this.networkError = elmLocationError.isNetError();
        this.elmLocationError = elmLocationError;
    }

    @Nullable
    public LocationError getElmLocationError() {
        return elmLocationError;
    }

    public boolean isNetworkError() {
        return networkError;
    }

    public boolean isResolveAddressError() {
        return resolveError;
    }
    
}
