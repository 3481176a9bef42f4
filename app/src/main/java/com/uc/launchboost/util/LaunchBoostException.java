/*
 * Unchecked exception for launch boost failures, mirroring RuntimeException's four constructors.
 */
package com.uc.launchboost.util;

public class LaunchBoostException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public LaunchBoostException() {
        super();
    }

    public LaunchBoostException(String detailMessage) {
        super(detailMessage);
    }

    public LaunchBoostException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public LaunchBoostException(Throwable throwable) {
        super(throwable);
    }
}
