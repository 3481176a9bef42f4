/*
 * Represents a fixed value in a parsed expression. Each compute call wraps that value in a fresh
 * Value from the context, and in debug mode it first notifies both lifecycle listeners. toString
 * prints the value the way it would appear in source, and equals and hashCode compare literals by
 * their wrapped value.
 */
package com.lorrezo.android.mist.core.expression;

/**
 * Node represents literal
 */
public class LiteralNode extends Value implements ExpressionNode {

    public LiteralNode(Object value) {
        super(value);
    }

    public LiteralNode(Object value, Class<?> type) {
        super(value, type);
    }

    @Override
    public Value compute(ExpressionContext context) {
        // In debug mode the start and end callbacks bracket the same createValue call, and the
        // finally block sends the end callbacks even if creation throws.
        if (context.isDebug()) {
            Session session = context.getSession(Session.class);
            context.getExpRuntimeLifecycle().onBeforeExpCompute(context, this, "literal", null, session);
            context.getExpressionLifecycle().onStartComputeExpression("Exp#LiteralNode#compute", null, session);
            try {
                return Value.createValue(value, context);
            } finally {
                context.getExpressionLifecycle().onEndComputeExpression("Exp#LiteralNode#compute", null, context.getSession(Session.class));
                context.getExpRuntimeLifecycle().onAfterExpCompute(context, this, "literal", null, session);
            }
        }
        return Value.createValue(value, context);
    }

    @Override
    public String toString() {
        // Strings are single-quoted so that toString gives back source-like text, for example abc
        // becomes 'abc' while 3 stays 3.
        if (this.value == null) {
            return "null";
        } else if (this.value instanceof String){
            return "'" + this.value +"'";
        } else {
            return String.valueOf(this.value);
        }
    }


    @Override
    public boolean equals(Object o) {
        // A null value falls through to Value.equals, which matches hashCode giving every null
        // literal the hash of the string "null".
        if (o instanceof LiteralNode && this.value != null) {
            return this.value.equals(((LiteralNode) o).value);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return (this.value != null) ? this.value.hashCode() : "null".hashCode();
    }
}
