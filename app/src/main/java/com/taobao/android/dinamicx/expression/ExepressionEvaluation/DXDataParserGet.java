/*
 * Reads one element from a JSON container. A JSONObject is looked up using the second argument as
 * its key, and a JSONArray using the second argument as a string index. Any other container, or a
 * wrong argument count, yields null.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.DXNumberUtil;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXDataParserGet  extends DXAbsDinamicDataParser {

    static {
        ReportUtil.addClassCallTime(-191213831);
    }

    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext context) {

        if (objects == null || objects.length != 2) return null;

        Object data = objects[0];

        if (data instanceof JSONObject) {

            Object key = objects[1];
            return ((JSONObject) data).get(key);
        } else if (data instanceof JSONArray) {

            Object index = objects[1];
            // Array indexes must arrive as strings, so the integer 1 is rejected while the string
            // "1" is accepted.
            if (!(index instanceof String)) {

                return null;
            }

            JSONArray jsonArray = (JSONArray) data;
            int intValue = DXNumberUtil.parseInt((String)index);
            // For the array ["a","b"], index "1" returns "b", while "2" or "-1" return null
            // instead of throwing.
            if (intValue >= 0 && intValue < jsonArray.size()) {
                return jsonArray.get(intValue);
            } else {

                return null;
            }
        }

        return null;
    }
}
