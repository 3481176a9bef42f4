/*
 * Exposes the coordinates of a TouchHandler.Touch to template expressions as read-only properties
 * named x, y, clientX and clientY, each wrapped for the expression context by Value.createValue.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.node.touch.TouchHandler;

public class TouchFunctionExecutor extends FunctionExecutor {
    private static transient IpChange $ipChange;

    @Override
    public Value invoke(ExpressionContext context, Object target, String funcName, boolean property, ExpressionListNode expressionListNode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81830")) {
            return (Value) change.ipc$dispatch("81830", new Object[]{this, context, target, funcName, property, expressionListNode});
        }
        // The cast relies on the caller choosing this executor only for Touch targets, as the
        // factory's Touch branch does.
        TouchHandler.Touch touch = (TouchHandler.Touch) target;
        // Method calls and unknown property names, e.g. a read of pageX, fall through to
        // Value.NULL rather than failing.
        if (property) {
            switch (funcName) {
                case "x":
                    return Value.createValue(touch.x, context);
                case "y":
                    return Value.createValue(touch.y, context);
                case "clientX":
                    return Value.createValue(touch.clientX, context);
                case "clientY":
                    return Value.createValue(touch.clientY, context);
            }
        }
        return Value.NULL;
    }
}
