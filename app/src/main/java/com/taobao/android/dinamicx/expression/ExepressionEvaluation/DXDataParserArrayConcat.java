/*
 * Concatenates all arguments into one new JSONArray. Array arguments contribute their elements one
 * level deep, other non-null values are appended, and nulls are skipped. Null or empty input
 * returns null rather than an empty array.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXDataParserArrayConcat extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_ARRAY_CONCAT = 6742876832553239298L;

    static {
        ReportUtil.addClassCallTime(1654283120);
    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args != null && args.length > 0) {
            JSONArray result = new JSONArray();
            // For example, ([1,2], 3, null, [4]) becomes [1,2,3,4], while an array nested inside
            // an array argument stays a single element.
            for (Object current: args) {
                if (current instanceof JSONArray) {
                    result.addAll((JSONArray) current);
                } else if (current != null) {
                    result.add(current);
                }
            }
            return result;
        }
        return null;
    }
}
