// Stand-in for the maker's DinamicX SDK: only the members that the program calls.
package com.taobao.android.dinamicx.expression.utils;

/** Two-operand arithmetic for expressions. Operation codes: 1 add, 2 subtract, 3 multiply, 4 divide, 5 remainder. */
public class DXNumArithmeticUtils {

    public static Object evalWithArgs(Object[] args, int operation) {
        if (args == null || args.length != 2) {
            return null;
        }
        Number a = toNumber(args[0]);
        Number b = toNumber(args[1]);
        if (a == null || b == null) {
            return null;
        }
        boolean floating = a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float;
        if (floating || operation == 4) {
            double x = a.doubleValue();
            double y = b.doubleValue();
            switch (operation) {
                case 1: return x + y;
                case 2: return x - y;
                case 3: return x * y;
                case 4: return y == 0 ? null : x / y;
                case 5: return y == 0 ? null : x % y;
                default: return null;
            }
        }
        long x = a.longValue();
        long y = b.longValue();
        switch (operation) {
            case 1: return x + y;
            case 2: return x - y;
            case 3: return x * y;
            case 5: return y == 0 ? null : x % y;
            default: return null;
        }
    }

    static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            try {
                return text.indexOf('.') >= 0 ? (Number) Double.valueOf(text) : (Number) Long.valueOf(text);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
