// Stand-in for the Huawei Mobile Services exception type (com.huawei.hms.common.ApiException).
package com.huawei.hms.common;

/** A failed HMS call, with the service's status code. */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
