/*
 * Checked exception for initialization failures that carries either a message or a wrapped cause.
 */
package com.taobao.android.librace.exception;

/**
 * 初始化错误时调用
 */
public class InitializationException extends Exception {
    public InitializationException(String message) {
        super(message);
    }

    public InitializationException(Throwable throwable) {
        super(throwable);
    }
}
