/*
 * Computes the absolute value of the single argument. Long and Integer inputs come back as a long,
 * and floating-point numbers come back as a double. A string is parsed as either a double or a
 * long before taking the absolute value. A wrong argument count, an unsupported type or a parse
 * error yields the long 0.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.DXNumberUtil;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXDataParserAbs extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_ABS = 516202497L;

    private static final long DEFAULT_VALUE = 0;

    static {
        ReportUtil.addClassCallTime(-191219691);
    }

    /**
     * @param objects 描述: 求绝对值，参数只支持1个，支持数字和String类型
     */
    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext context) {
        // Throwable is caught so that a string that cannot be parsed, such as "abc", returns 0
        // instead of escaping from expression evaluation.
        try {
            if (objects != null && objects.length == 1) {
                Object param = objects[0];
                if (param instanceof Long || param instanceof Integer) {
                    return Math.abs(((Number) param).longValue());
                } else if (DXNumberUtil.isFloatPointNum(param)) {
                    return Math.abs(((Number) param).doubleValue());
                } else if (param instanceof String) {
                    // When DXNumberUtil.hasDigit reports true, the text is parsed with
                    // Double.valueOf; otherwise it is parsed with Long.valueOf. A failure in
                    // either parse falls to the catch below.
                    if (DXNumberUtil.hasDigit((String) param)) {
                        return Math.abs(Double.valueOf((String) param));
                    } else {
                        return Math.abs(Long.valueOf((String) param));
                    }
                }
            }

            return DEFAULT_VALUE;
        } catch (Throwable e) {
            return DEFAULT_VALUE;
        }
    }


}
