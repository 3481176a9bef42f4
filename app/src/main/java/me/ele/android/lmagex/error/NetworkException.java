/*
 * Exception for network failures that can carry the ApiResponse involved; every constructor passes
 * "NETWORK" to setErrorCode.
 */
package me.ele.android.lmagex.error;

import me.ele.android.lmagex.model.ApiResponse;

public class NetworkException extends LMagexException {

    /**
     * Final and assigned in each constructor; the three constructors without an ApiResponse
     * argument leave it null.
     */
    final ApiResponse response;

    public NetworkException(String detailMessage) {
        super(detailMessage);
        this.response = null;
        this.setErrorCode("NETWORK");
    }

    public NetworkException(Throwable throwable) {
        super(throwable);
        this.response = null;
        this.setErrorCode("NETWORK");
    }

    public NetworkException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.response = null;
        this.setErrorCode("NETWORK");
    }

    public NetworkException(String message, ApiResponse response) {
        super(message);
        this.response = response;
        this.setErrorCode("NETWORK");
    }

    public NetworkException(Throwable cause, ApiResponse response) {
        super(cause);
        this.response = response;
        this.setErrorCode("NETWORK");
    }

    public NetworkException(String message, Throwable cause, ApiResponse response) {
        super(message, cause);
        this.response = response;
        this.setErrorCode("NETWORK");
    }

    /**
     * May return null, either when the exception was built without a response or when null was
     * passed in, so callers should check it before reading it.
     */
    public ApiResponse getResponse() {
        return response;
    }
}
