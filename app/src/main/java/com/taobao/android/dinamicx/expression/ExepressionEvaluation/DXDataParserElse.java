/*
 * Returns its single argument unchanged as the value of the else branch; no argument, or more than
 * one, gives null.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXDataParserElse extends DXAbsDinamicDataParser {

    static {
        ReportUtil.addClassCallTime(-1632714250);
    }

    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext context) {
        if (objects == null || objects.length != 1) {
            return null;
        }

        return objects[0];
    }
}
