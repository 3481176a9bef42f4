/*
 * Unchecked exception carrying only a message for Python failures; it also defines two numeric
 * error-code constants.
 */
package com.tmall.android.dai.internal.el;

/**
 * Python 异常
 */
public class PythonException extends RuntimeException {

    public static final int ERROR_CODE_PYTHON_ENGINE_FAILED = 1000;
    public static final int ERROR_CODE_NEW_PYTHON_OBJECT_FAILED= 1001;

    /**
     * 构造器
     */
    public PythonException(String msg) {
        super(msg);
    }


}
