// Stand-in for the maker's DinamicX SDK: only the members that the program calls.
package com.taobao.android.dinamicx.expression.utils;

/** Two-operand comparison for expressions. Modes: 1 greater, 2 less, 3 greater or equal, 4 less or equal. */
public class DXNumCompareUtils {

    public static Object evalWithArgs(Object[] args, int mode) {
        if (args == null || args.length != 2) {
            return null;
        }
        Number a = DXNumArithmeticUtils.toNumber(args[0]);
        Number b = DXNumArithmeticUtils.toNumber(args[1]);
        if (a == null || b == null) {
            return false;
        }
        int c = Double.compare(a.doubleValue(), b.doubleValue());
        switch (mode) {
            case 1: return c > 0;
            case 2: return c < 0;
            case 3: return c >= 0;
            case 4: return c <= 0;
            default: return false;
        }
    }
}
