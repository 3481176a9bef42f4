/*
 * Greater-or-equal parser that passes its argument array to DXNumCompareUtils.evalWithArgs with
 * comparison code 3. It shares that utility with the greater-than parser, which passes 1, and
 * argument checks and the result are decided inside it.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.expression.utils.DXNumCompareUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 大于等于比较
 *
 */
public class DXDataParserGreaterEqual  extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_GREATEREQUAL = 3589495604776427758l;

    static {
        ReportUtil.addClassCallTime(-1187930345);
    }

    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext context) {
        return DXNumCompareUtils.evalWithArgs(objects, 3);
    }
}
