/*
 * Unchecked exception with an optional detail message; being a RuntimeException, it needs no
 * throws clause.
 */
package com.ralrolia.android.ltracker.utils;

/**
 * UI线程相关的异常
 *
 */

public class UIThreadException extends RuntimeException {
    /**
     * 构造函数
     */
    public UIThreadException() {

    }

    /**
     * 带错误信息的构造函数
     *
     * @param detailMessage 具体异常信息
     */
    public UIThreadException(String detailMessage) {
        super(detailMessage);
    }
}
