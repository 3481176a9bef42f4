/*
 * Converts the receiver object of an expression call (the parent argument) into a typed Value,
 * with one nested Function class per target type. Every invoke ignores the argument list, checks
 * parent as a Number, then a Boolean, then a String, and uses context only when building the
 * Value. Other or null receivers give a zero result, except that boolValue returns null and
 * lengthValue returns 1 for any non-null object.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.util.ValueUtils;

public class BaseValueFunction {
    /**
     * Despite its name this produces a double Value, the same as numberValue; true and false
     * become 1.0 and 0.0, and strings go through ValueUtils.parseNumber with 0 passed as the
     * default argument.
     */
    public static class floatValue implements Function {
        @Override
        public Value invoke(ExpressionContext context, Object parent, ExpressionListNode list) {
            if (parent instanceof Number) {
                return Value.createValue(((Number) parent).doubleValue(), double.class, context);
            } else if (parent instanceof Boolean) {
                return Value.createValue(((Boolean) parent) ? 1d : 0d, double.class, context);
            } else if (parent instanceof String) {
                return Value.createValue(ValueUtils.parseNumber((String) parent, 0d), double.class, context);
            }
            return Value.createValue(0d, double.class, context);
        }
    }

    public static class numberValue implements Function {
        @Override
        public Value invoke(ExpressionContext context, Object parent, ExpressionListNode list) {
            if (parent instanceof Number) {
                return Value.createValue(((Number) parent).doubleValue(), double.class, context);
            } else if (parent instanceof Boolean) {
                return Value.createValue(((Boolean) parent) ? 1d : 0d, double.class, context);
            } else if (parent instanceof String) {
                return Value.createValue(ValueUtils.parseNumber((String) parent, 0d), double.class, context);
            }
            return Value.createValue(0d, double.class, context);
        }
    }

    public static class longValue implements Function {
        @Override
        public Value invoke(ExpressionContext context, Object parent, ExpressionListNode list) {
            // Number.longValue truncates toward zero, so 7.9 becomes 7 and -7.9 becomes -7.
            if (parent instanceof Number) {
                return Value.createValue(((Number) parent).longValue(), long.class, context);
            } else if (parent instanceof Boolean) {
                return Value.createValue(((Boolean) parent) ? 1 : 0, long.class, context);
            } else if (parent instanceof String) {
                // The string is parsed as a double and that result is then truncated by longValue,
                // not rounded.
                return Value.createValue(ValueUtils.parseNumber((String) parent, 0d).longValue(), long.class, context);
            }
            return Value.createValue(0l, long.class, context);
        }
    }

    public static class intValue implements Function {
        @Override
        public Value invoke(ExpressionContext context, Object parent, ExpressionListNode list) {
            // Number.intValue drops any fraction, and for a Long it keeps only the low 32 bits, so
            // 4294967297L becomes 1.
            if (parent instanceof Number) {
                return Value.createValue(((Number) parent).intValue(), int.class, context);
            } else if (parent instanceof Boolean) {
                return Value.createValue(((Boolean) parent) ? 1 : 0, int.class, context);
            } else if (parent instanceof String) {
                return Value.createValue(ValueUtils.parseNumber((String) parent, 0d).intValue(), int.class, context);
            }
            return Value.createValue(0, int.class, context);
        }
    }

    public static class boolValue implements Function {
        @Override
        public Value invoke(ExpressionContext context, Object parent, ExpressionListNode list) {
            if (parent instanceof Number) {
                // Only a number whose integer part is above zero counts as true: 0.9 truncates to
                // 0 and gives false, and so does every negative number.
                return Value.createValue(((Number) parent).intValue() > 0, boolean.class, context);
            } else if (parent instanceof Boolean) {
                return Value.createValue(parent, boolean.class, context);
            } else if (parent instanceof String) {
                return Value.createValue(ValueUtils.parseBoolean((String) parent, false), boolean.class, context);
            }
            // Unlike the numeric converters, a null or unsupported receiver produces null rather
            // than a default Value.
            return null;
        }
    }

    public static class lengthValue implements Function {
        @Override
        public Value invoke(ExpressionContext context, Object parent, ExpressionListNode list) {
            // A String's length is its character count; every other non-null receiver, a
            // collection included, counts as 1, and null counts as 0.
            if (parent instanceof String) {
                return Value.createValue(parent.toString().length(), int.class, context);
            } else if (parent != null) {
                return Value.createValue(1, int.class, context);
            }
            return Value.createValue(0, int.class, context);
        }

    }
}
