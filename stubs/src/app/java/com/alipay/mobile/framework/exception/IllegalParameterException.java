// Stand-in for the mobile framework's IllegalParameterException: an unchecked error for a bad argument.
package com.alipay.mobile.framework.exception;

public class IllegalParameterException extends RuntimeException {

    public IllegalParameterException(String message) {
        super(message);
    }
}
