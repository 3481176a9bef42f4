/*
 * Turns template data into runtime values by evaluating expression nodes against an
 * ExpressionContext. Lists and maps are rebuilt recursively, but only when they contain
 * expressions. Also formats numeric values for display, so that whole doubles print without ".0"
 * and are narrowed to int or long by range.
 */
package com.lorrezo.android.mist.util;

import android.util.Log;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.template.TemplateElement;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;

import java.util.List;
import java.util.Map;

public final class TemplateExpressionUtil {

    /**
     * A global switch: when true, every computed expression and its result goes to the expression
     * logger.
     */
    public static boolean DEBUG = false;

    public static Object computeExpression(Object elem, ExpressionContext context) {
        if (elem instanceof ExpressionNode) {
            // Lambdas are returned unevaluated so the caller can invoke them later.
            if (elem instanceof LambdaExpressionNode) {
                return elem;
            }
            Value val = ((ExpressionNode) elem).compute(context);
            if (DEBUG) {
                String s;
                if (val != null) {
                    s = (val.getType() == String.class || (val.getValue() instanceof String)) ? ("'" + val.getValue() + "'") : String.valueOf(val.getValue());
                } else {
                    s = "";
                }
                ExpressionContext.getLogger().log(Log.DEBUG, "exp$> compute: " + elem + " = " + s, null);
            }
            // The return value is read before the finally block runs, so recycling val cannot
            // affect the object handed back.
            try {
                return val != null ? val.getValue() : null;
            } finally {
                Value.recycle(val, context);
            }
        } else if (elem instanceof TemplateElement) {
            // Elements without expressions are returned as the same instance, not as a copy.
            if (!((TemplateElement) elem).containsExpressions()) {
                return elem;
            }
            if (elem instanceof List) {
                // A fresh array is built, so the template list itself is never changed.
                TemplateObjectArray array = new TemplateObjectArray();
                for (Object obj : (List) elem) {
                    array.add(computeExpression(obj, context));
                }
                return array;
            } else if (elem instanceof Map) {
                return computeExpressionObject((Map) elem, context);
            }
        }
        return elem;
    }

    public static Object computeExpressionObject(Map obj, ExpressionContext context) {
        // An empty map is returned as the same instance.
        if (obj.isEmpty()) {
            return obj;
        }
        TemplateObject temp = new TemplateObject();
        for (Object entryObj : obj.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObj;
            // Keys are cast to String, so a map with a non-String key would throw
            // ClassCastException here.
            temp.put((String) entry.getKey(), computeExpression(entry.getValue(), context));
        }
        return temp;
    }

    public static String valueToString(Value value) {
        if (value == null || value.getValue() == null) {
            return "";
        }
        // Numbers go through autoNumber, so a value of 3.0 prints as "3" and 2.5 prints as "2.5".
        if (value.getValue() instanceof Number) {
            //number convert specially
            return autoNumber((Number) value.getValue()).toString();
        }
        return String.valueOf(value.getValue());
    }


    private static String longToString(long l) {
        return Long.toString(l);
    }

    private static String intToString(int i) {
        return Integer.toString(i);
    }

    private static String shortToString(short s) {
        return Short.toString(s);
    }

    private static String floatToString(float f) {
        return Float.toString(f);
    }

    private static String doubleToString(double d) {
        return Double.toString(d);
    }


    /*cast double's 12345.0 to 12345 and cast float's 12345.0f to 12345
     * handle the convert specially.*/
    public static String floatToString(double d) {
        long l = (long) d;//double 转long会丢失精度
        if (!isInteger(d)) {
            return doubleToString(d);
        }
        return longToString(l);
    }

    public static boolean isInteger(Number number) {
        return isInteger(number.doubleValue());
    }

    public static boolean isInteger(double d) {
        // The test compares d with its long truncation. Values beyond the long range, such as
        // 1e20, clamp to Long.MAX_VALUE and leave a nonzero difference, so they count as
        // non-integers. NaN and infinities also give false.
        return Double.compare(d - (long) d, 0) == 0;
    }

    /*
     * 整数值在 int 范围内时返回 int，否则返回 long；非整数返回 double。
     * */
    public static Object autoNumber(Number value) {
        // For example, 5.0 becomes Integer 5, 3.0e9 becomes Long 3000000000, and 2.5 becomes
        // Double 2.5.
        if (isInteger(value)) {
            long l = value.longValue();
            // Zero is handled separately because signum(0) matches neither the positive branch nor
            // the negative branch below.
            if (Double.compare(Math.signum(value.doubleValue()), 0) == 0) {
                // 0 返回 int
                return  ((int) l);
            } else if ((Math.signum(value.doubleValue()) == 1 && l <= Integer.MAX_VALUE)
                    || (Math.signum(value.doubleValue()) == -1 && l >= Integer.MIN_VALUE)) {
                return  ((int) l);
            } else {
                return  (l);
            }
        } else {
            return  (value.doubleValue());
        }
    }

}
