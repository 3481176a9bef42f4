/*
 * Reports whether no data parser is registered under the id given as the single string argument.
 * The string is parsed as a long and looked up in the context's parser map.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 判断此版本库是否不包括该解析器解析
 */

public class DXDataParserDataParserNotFound  extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_DATAPARSERNOTFOUND = 1583580654108865350L;

    static {
        ReportUtil.addClassCallTime(1695975925);
    }

    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext context) {
        // The result starts as true, so null input, a wrong argument count, a non-string argument,
        // or an exception from parsing or lookup (for example, with "abc") all report the parser
        // as missing.
        boolean result = true;

        if (objects == null)
            return result;
        if (objects.length != 1)//参数必须1个
            return result;

        if (!(objects[0] instanceof String))//参数必须字符串
            return result;

        try {
            IDXDataParser iDxDataParser = context.getParserMap().get(Long.parseLong((String) objects[0]));

            if (iDxDataParser != null){//parser存在，则返回false
                result = false;
            }
        } catch (Exception e) {
            return result;
        }

        return result;
    }

}
