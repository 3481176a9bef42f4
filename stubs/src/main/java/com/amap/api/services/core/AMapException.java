// Stand-in for the map search SDK's type of the same name (com.amap.api.services.core): the search SDK is not had here.
package com.amap.api.services.core;

/** A failed search, with its code. */
public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_ERRORCODE_MISSSING = 1800;
    public static final int CODE_AMAP_CLIENT_IO_EXCEPTION = 1802;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    private final int errorCode;

    public AMapException(String message) {
        this(message, CODE_AMAP_CLIENT_IO_EXCEPTION);
    }

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
