package com.alipay.android.phone.bluetoothsdk.peripheral;

/**
 * The outcome of a peripheral call: success with its data, or an error code and message.
 */
public class BLEResult<T> {
    private final boolean success;
    private final T data;
    private final String errorCode;
    private final String errorMessage;

    private BLEResult(boolean success, T data, String errorCode, String errorMessage) {
        this.success = success;
        this.data = data;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Makes successful results. */
    public static final class Success {
        private Success() {
        }

        public static <T> BLEResult<T> create(T data) {
            return new BLEResult<>(true, data, null, null);
        }
    }

    /** Makes failed results. */
    public static final class Error {
        private Error() {
        }

        public static <T> BLEResult<T> create(String errorCode, String errorMessage) {
            return new BLEResult<>(false, null, errorCode, errorMessage);
        }
    }
}
