package com.lorrezo.android.mist.core.expression;

/**
 * The  interface of ExpressionNode assignable.
 */
public interface PathAssignable {

    /**
     * Get target identifier from ExpressionNode
     */
    String targetIdentifier();


    /**
     * assign the value on object which is at identifier path
     *
     * @param context         Current ExpressionContext
     * @param raw             Current obj which is not assigned.
     * @param newObjectData   The object data created from  Current ExpressionNode assigned
     */
    void assign(ExpressionContext context, Object raw, Object newObjectData);
}
