/*
 * Reports whether no event handler is registered under the id given as the single string argument.
 * The string is parsed as a long and looked up in the context's event handler map.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 判断此版本库是否不包括该事件处理器
 */

public class DXDataParserEventHandlerNotFound  extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_EVENTHANDLERNOTFOUND = 3078873525629101857L;

    static {
        ReportUtil.addClassCallTime(1540764316);
    }

    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext context) {
        // The result starts as true, so null input, a wrong argument count, a non-string argument,
        // or an exception from parsing or lookup all report the handler as missing.
        boolean result = true;

        if (objects == null)
            return result;
        if (objects.length != 1)//参数必须有1个
            return result;
        if (!(objects[0] instanceof String))//参数必须是字符串
            return result;
        try {
            IDXEventHandler handler = context.getEventHandlerMap().get(Long.parseLong((String) objects[0]));

            if (handler != null){//handler存在，则返回false
                result = false;
            }
        } catch (Exception e) {
            return result;
        }

        return result;
    }

}
