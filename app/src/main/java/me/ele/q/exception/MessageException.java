/*
 * Checked exception whose only addition is a constructor passing a message to Exception.
 */
package me.ele.q.exception;

public class MessageException extends Exception {
    public MessageException(String message) {
        super(message);
    }
}
