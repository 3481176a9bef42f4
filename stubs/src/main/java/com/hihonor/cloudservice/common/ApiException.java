// Stand-in for the Honor ID SDK's ApiException (com.hihonor.cloudservice.common): only the members that the program calls.
package com.hihonor.cloudservice.common;

/** A failure of an Honor ID call, with its status code. */
public class ApiException extends Exception {
    private final int statusCode;
    private final String statusMessage;

    public ApiException(int statusCode, String statusMessage) {
        super(statusCode + ": " + statusMessage);
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
