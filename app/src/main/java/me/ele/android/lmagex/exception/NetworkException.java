/*
 * Network failure exception with error code NETWORK that can also carry the MagexResponse
 * involved. The three constructors without a response argument store null, so callers of
 * getResponse must handle null; the other three store the given response. The field is final, so
 * the response cannot change after construction, and the error code is set last in every
 * constructor.
 */
package me.ele.android.lmagex.exception;

import me.ele.android.lmagex.model.MagexResponse;

public class NetworkException extends LMagexException {
    final MagexResponse response;

    public NetworkException(String message) {
        super(message);
        response = null;
        setErrorCode("NETWORK");
    }

    public NetworkException(Throwable cause) {
        super(cause);
        response = null;
        setErrorCode("NETWORK");
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
        response = null;
        setErrorCode("NETWORK");
    }

    public NetworkException(String message, MagexResponse response) {
        super(message);
        this.response = response;
        setErrorCode("NETWORK");
    }

    public NetworkException(Throwable cause, MagexResponse response) {
        super(cause);
        this.response = response;
        setErrorCode("NETWORK");
    }

    public NetworkException(String message, Throwable cause, MagexResponse response) {
        super(message, cause);
        this.response = response;
        setErrorCode("NETWORK");
    }

    public MagexResponse getResponse() {
        return response;
    }
}
