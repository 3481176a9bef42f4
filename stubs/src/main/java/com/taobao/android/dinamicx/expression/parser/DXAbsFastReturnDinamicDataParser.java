// Stand-in for the maker's DinamicX SDK: only the members that the program calls.
package com.taobao.android.dinamicx.expression.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.DXMethodNode;

/** A parser that is asked once per argument position and may stop early through shouldReturn. */
public abstract class DXAbsFastReturnDinamicDataParser extends DXAbsDinamicDataParser {
    public abstract Object evalWithArgs(Object[] args, DXRuntimeContext context, DXMethodNode.DXBoolean shouldReturn, int position);

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null) {
            return null;
        }
        Object result = null;
        DXMethodNode.DXBoolean shouldReturn = new DXMethodNode.DXBoolean();
        for (int i = 0; i < args.length; i++) {
            result = evalWithArgs(args, context, shouldReturn, i);
            if (shouldReturn.value) {
                break;
            }
        }
        return result;
    }
}
