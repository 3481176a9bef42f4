/*
 * Returns the second argument when the first argument is a JSONArray that contains it, and null
 * otherwise.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXDataParserFind extends DXAbsDinamicDataParser {
    static {
        ReportUtil.addClassCallTime(-1632687498);
    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length != 2) {
            return null;
        }
        Object array = args[0];
        Object value = args[1];
        if (!(array instanceof JSONArray)) {
            return null;
        }

        JSONArray jsonArray = (JSONArray) array;

        // contains matches by equals, so the Integer 1 is not found in an array holding the Long
        // 1. A null search value yields null whether or not null is present in the array.
        if (jsonArray.contains(value)) {
            return value;
        }

        return null;
    }
}
