/*
 * Adds a getEasyConfig expression function for Mist item controllers. Static calls and other
 * function names go to the parent executor unchanged. The argument expressions are evaluated to a
 * list, and only the first element is passed to the controller, wrapped as a Value. With no usable
 * arguments, the controller gets an empty list.
 */
package me.ele.android.emagex.mist;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.Value;
import me.ele.android.lmagex.mist.LMagexItemControllerFunctionExecutor;

import java.util.Collections;
import java.util.List;

public class EMagexFunctionVisitor extends LMagexItemControllerFunctionExecutor {

    @Override
    public Value invoke(ExpressionContext context, Object target, String functionName, boolean static_, ExpressionListNode node, boolean strict) {
        if (static_) {
            return super.invoke(context, target, functionName, static_, node, strict);
        }

        // The cast happens before the switch, so every non-static target must be an
        // EMagexMistItemController, even for functions the parent handles.
        EMagexMistItemController ct = (EMagexMistItemController) target;

        switch (functionName) {
            case "getEasyConfig":
                return evaluateEasyConfig(ct, context, node);
            default:
                return super.invoke(context, target, functionName, static_, node, strict);
        }
    }

    Value evaluateEasyConfig(EMagexMistItemController target, ExpressionContext context, ExpressionListNode arguments) {
        if (arguments != null) {
            Value result = arguments.compute(context);
            if (result != null && result.getValue() instanceof List) {
                List resultList = (List)result.getValue();
                if (resultList.size() > 0) {
                    // For example, getEasyConfig('a', 'b') evaluates to ['a', 'b'], and the
                    // controller receives a one-item list holding Value('a'). 'b' is ignored.
                    return Value.createValue(target.getEasyConfig(Collections.singletonList(Value.createValue(resultList.get(0), context))), context);
                }
            }
        }
        // This branch covers null arguments, a non-list result and an empty list.
        return Value.createValue(target.getEasyConfig(Collections.emptyList()), context);
    }
}
