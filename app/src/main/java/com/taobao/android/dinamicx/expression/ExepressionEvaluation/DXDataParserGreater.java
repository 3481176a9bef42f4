/*
 * Greater-than parser that passes its argument array to DXNumCompareUtils.evalWithArgs with
 * comparison code 1. Argument checks and the result are decided inside that utility, which the
 * greater-or-equal parser shares using code 3.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.expression.utils.DXNumCompareUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 1.Number和Number的比较
 *
 */
public class DXDataParserGreater  extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_GREATER = 4879709990790354033l;

    static {
        ReportUtil.addClassCallTime(-2046713315);
    }


    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext context) {
        return DXNumCompareUtils.evalWithArgs(objects, 1);
    }

}
