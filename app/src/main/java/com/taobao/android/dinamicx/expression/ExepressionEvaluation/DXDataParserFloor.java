/*
 * Rounds one numeric or numeric-string argument down to the nearest whole value and returns it as
 * a Double; for example, 2.9 gives 2.0 and "-2.1" gives -3.0.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXDataParserFloor extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_FLOOR = 17607284869383L;

    private static final long DEFAULT_VALUE = 0;

    static {
        ReportUtil.addClassCallTime(926385903);
    }

    /**
     * @param objects 描述: 找到不大于此值的最大整数
     */
    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext context) {

        try {
            if (objects != null && objects.length == 1) {
                Object param = objects[0];
                if (param instanceof Number) {
                    return new Double(Math.floor(((Number) param).doubleValue()));
                } else if (param instanceof String) {
                    return new Double(Math.floor(Double.parseDouble((String) param)));
                }
            }
            // Null input, a wrong argument count, another type, or text that Double.parseDouble
            // rejects give the long 0, so the fallback differs in type from the Double returned on
            // success.
            return DEFAULT_VALUE;
        } catch (Throwable e) {
            return DEFAULT_VALUE;
        }
    }


}
