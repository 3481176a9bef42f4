/*
 * Address failure as a checked exception with two flags, network and resolve, and an optional
 * location error; each constructor sets them from its argument once, and the getters only read
 * them.
 */
package me.ele.service.address2;

import androidx.annotation.Nullable;

import java.io.IOException;

import me.ele.location.LocationError;

public class AddressException extends Exception {

    private boolean networkError;
    private boolean resolveError;
    @Nullable
    private LocationError elmLocationError;

    /**
     * Both flags stay false here, so a message-only failure counts as neither network nor resolve.
     */
    public AddressException(String msg) {
        super(msg);
    }

    /**
     * Construct AddressException.
     * <p>
     * Important: this constructor has a default behavior:
     * {@link #isResolveAddressError()} is true unless the cause is an AddressException.
     *
     * @param cause cause
     */
    public AddressException(Throwable cause) {
        super(cause);
        // Defaults to true, so any other cause counts as a resolve failure, and an IOException is
        // both a resolve and a network failure.
        resolveError = true;
        // Wrapping another AddressException copies both of its flags instead, so rewrapping keeps
        // the first classification.
        if (cause instanceof AddressException) {
            AddressException addressException = (AddressException) cause;
            resolveError = addressException.isResolveAddressError();
            networkError = addressException.isNetworkError();
        } else if (cause instanceof IOException) {
            networkError = true;
        }
    }

    /**
     * The message and network flag come from the location error, and resolveError stays false.
     */
    public AddressException(LocationError elmLocationError) {
        super(elmLocationError.getErrorMessage());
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
