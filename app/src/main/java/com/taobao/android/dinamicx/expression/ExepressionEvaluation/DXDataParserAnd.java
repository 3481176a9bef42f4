/*
 * Evaluates one operand of a short-circuiting logical AND. Each call reads only objects[position],
 * so that index must lie within the array, and returns the operand's truth value as converted by
 * DXNumberUtil.parseBoolean.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.DXMethodNode;
import com.taobao.android.dinamicx.expression.DXNumberUtil;
import com.taobao.android.dinamicx.expression.parser.DXAbsFastReturnDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXDataParserAnd extends DXAbsFastReturnDinamicDataParser {

    static {
        ReportUtil.addClassCallTime(-191219334);
    }

    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext, DXMethodNode.DXBoolean shouldReturn, int position) {
        boolean param = DXNumberUtil.parseBoolean(objects[position]);

        if (param) {
            return true;
        } else {
            // A false operand also sets the shared shouldReturn flag, telling the caller that the
            // result is settled; true operands leave the flag as it was.
            shouldReturn.value = true;
            return false;
        }
    }

}
