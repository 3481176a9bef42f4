/*
 * Formats a numeric receiver as a string for the expression methods "toFixed" and "toPrecision",
 * sending any other method name to the superclass. invoke reads one optional integer argument,
 * passes it to toFixed or toPrecision, and wraps the resulting string as a Value.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.Locale;

public class NumberFunctionExecutor extends FunctionExecutor {
    private static transient IpChange $ipChange;

    /**
     * The receiver becomes 0.0 when it is not a Number, and the digit count becomes 0 when the
     * first argument is absent, null or not a Number.
     */
    @Override
    public Value invoke(ExpressionContext expressionContext, Object obj, String str, boolean z, ExpressionListNode expressionListNode) {
        int i = 0;
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the whole call is handed to the
        // dispatcher and the code below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "81741")) {
            return (Value) ipChange.ipc$dispatch("81741", new Object[]{this, expressionContext, obj, str, Boolean.valueOf(z), expressionListNode});
        } else if (z) {
            return super.invoke(expressionContext, obj, str, z, expressionListNode);
        } else {
            double d = 0.0d;
            if (obj instanceof Number) {
                d = ((Number) obj).doubleValue();
            }
            if ("toFixed".equals(str)) {
                if (!(expressionListNode.getExpressionList() == null || expressionListNode.getExpressionList().size() <= 0)) {
                    Value compute = ((ExpressionNode) expressionListNode.getExpressionList().get(0)).compute(expressionContext);
                    if (!(compute == null || compute.getValue() == null || !(compute.getValue() instanceof Number))) {
                        i = ((Number) compute.getValue()).intValue();
                    }
                    // The argument's Value is released after its int is read, because only that
                    // int is needed afterwards.
                    Value.recycle(compute, expressionContext);
                }
                return Value.createValue(toFixed(d, i), expressionContext);
            } else if (!"toPrecision".equals(str)) {
                return super.invoke(expressionContext, obj, str, z, expressionListNode);
            } else {
                if (!(expressionListNode.getExpressionList() == null || expressionListNode.getExpressionList().size() <= 0)) {
                    Value compute2 = ((ExpressionNode) expressionListNode.getExpressionList().get(0)).compute(expressionContext);
                    if (!(compute2 == null || compute2.getValue() == null || !(compute2.getValue() instanceof Number))) {
                        i = ((Number) compute2.getValue()).intValue();
                    }
                    Value.recycle(compute2, expressionContext);
                }
                return Value.createValue(toPrecision(d, i), expressionContext);
            }
        }
    }

    private String toFixed(double d, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81746")) {
            return (String) ipChange.ipc$dispatch("81746", new Object[]{this, Double.valueOf(d), Integer.valueOf(i)});
        }
        // A negative count is clamped to zero digits, so toFixed(2.7, -1) builds "%.0f" and
        // returns "3".
        StringBuilder sb = new StringBuilder("%.");
        int max = Math.max(0, i);
        sb.append(max);
        sb.append("f");
        // Locale.US keeps the decimal separator a period whatever the device locale is.
        return String.format(Locale.US, sb.toString(), Double.valueOf(d));
    }

    private String toPrecision(double d, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81749")) {
            return (String) ipChange.ipc$dispatch("81749", new Object[]{this, Double.valueOf(d), Integer.valueOf(i)});
        }
        // Decimals are the requested significant digits minus the integer-part digit count. For
        // 123.456 with 5, that is 5 - floor(2.09 + 1) = 2, giving "123.46". For 12345 with 2, the
        // result of -3 is clamped, giving "12345".
        return toFixed(d, i - ((int) Math.floor(Math.log10(Math.abs(d)) + 1.0d)));
    }
}
