/*
 * Rounds one numeric or numeric-string argument up to the nearest whole value and returns it as a
 * Double; for example, 2.1 gives 3.0 and "-2.5" gives -2.0.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXDataParserCeil extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_CEIL = 33272317873L;

    public static final long DEFAULT_VALUE = 0;

    static {
        ReportUtil.addClassCallTime(-1632780862);
    }


    /**
     * @param objects 描述: 找到不小于此值的最小整数
     */
    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext context) {

        try {
            if (objects != null && objects.length == 1) {
                Object param = objects[0];
                if (param instanceof Number) {
                    return new Double(Math.ceil(((Number) param).doubleValue()));
                } else if (param instanceof String) {
                    return new Double(Math.ceil(Double.parseDouble((String) param)));
                }
            }
            // Null input, a wrong argument count, another type, or a string that
            // Double.parseDouble rejects all give the long 0 here or in the catch, so the fallback
            // is a Long while a success is a Double.
            return DEFAULT_VALUE;
        } catch (Throwable e) {
            return DEFAULT_VALUE;
        }
    }
}
