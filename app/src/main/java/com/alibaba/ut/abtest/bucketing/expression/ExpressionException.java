package com.alibaba.ut.abtest.bucketing.expression;

/**
 * Thrown when an expression cannot be evaluated.
 */
public class ExpressionException extends Exception {
    public ExpressionException(String message) {
        super(message);
    }

    public ExpressionException(String message, Throwable cause) {
        super(message, cause);
    }
}
