/*
 * Division parser that passes its whole argument array to DXNumArithmeticUtils.evalWithArgs with
 * operation code 4, so argument checks, number handling and the result, including any zero
 * divisor, are decided inside that shared utility.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.expression.utils.DXNumArithmeticUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXDataParserDiv extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_DIV = 518002038L ;

    static {
        ReportUtil.addClassCallTime(-191216588);
    }


    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext context) {
        return DXNumArithmeticUtils.evalWithArgs(objects, 4);
    }
}
