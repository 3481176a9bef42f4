/*
 * Addition parser that passes its whole argument array to DXNumArithmeticUtils.evalWithArgs with
 * operation code 1, so argument checks, number handling and the result are all decided inside that
 * shared utility, which the division parser also calls with code 4.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.expression.utils.DXNumArithmeticUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXDataParserAdd extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_ADD = 516206988L ;

    static {
        ReportUtil.addClassCallTime(-191219644);
    }

    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext context) {
        return DXNumArithmeticUtils.evalWithArgs(objects, 1);
    }
}
