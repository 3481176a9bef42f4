package com.alipay.android.phone.bluetoothsdk.peripheral;

/**
 * The errors of the peripheral service, with the code and message given to the caller.
 */
public enum Error {
    PERIPHERAL_INVALID_PARAM("10001", "invalid parameter"),
    PERIPHERAL_INVALID_CHARACTERISTIC("10002", "invalid characteristic id"),
    PERIPHERAL_CHARACTERISTIC_NOT_EXIST("10003", "characteristic does not exist");

    private final String errorCode;
    private final String errorMessage;

    Error(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
