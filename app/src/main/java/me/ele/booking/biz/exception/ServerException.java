/*
 * Checked exception whose no-argument constructor uses a shared static default message, while the
 * other constructor takes the caller's message.
 */
package me.ele.booking.biz.exception;

/**
 * 服务器异常;
 */
public class ServerException extends Exception {
    private static String defaultMessage = "服务器异常";

    public ServerException() {
        super(defaultMessage);
    }

    public ServerException(String message) {
        super(message);
    }
}
