/*
 * Exception for a failed address lookup that carries two flags, network error and resolve error,
 * plus an optional location error. Which constructor is used decides the flags: a message alone
 * sets neither, a wrapped cause sets them from its type, and a location error sets only the
 * network flag.
 */
package me.ele.service.address2;

import androidx.annotation.Nullable;

import me.ele.location.ELMLocationError;

import java.io.IOException;

public class AddressResolveException extends Exception {

    private boolean resolveError;
    private boolean networkError;
    @Nullable
    private ELMLocationError elmLocationError;

    /**
     * Both flags stay false and no location error is attached.
     */
    public AddressResolveException(String message) {
        super(message);
    }

    // Wrapped exceptions count as resolve errors unless the cause says otherwise.
    public AddressResolveException(Throwable cause) {
        super(cause);
        resolveError = true;
        if (cause instanceof AddressResolveException) {
            AddressResolveException exception = (AddressResolveException) cause;
            // Copies the nested exception's flags, so wrapping it again keeps how it was
            // classified.
            resolveError = exception.isResolveAddressError();
            networkError = exception.isNetworkError();
        } else if (cause instanceof IOException) {
            // An IOException cause is marked as a network failure, and resolveError stays true.
            networkError = true;
        }
    }

    @Nullable
    public ELMLocationError getElmLocationError() {
        return elmLocationError;
    }

    /**
     * The resolve flag stays false here; the network flag comes from the location error, and the
     * message is taken from it.
     */
    public AddressResolveException(ELMLocationError error) {
        super(error.getErrorMessage());
        networkError = error.isNetError();
        elmLocationError = error;
    }

    public boolean isNetworkError() {
        return networkError;
    }

    public boolean isResolveAddressError() {
        return resolveError;
    }

}
