/*
 * Lets template expressions call getEasyConfig on an EMagexMistItemController. invoke takes that
 * one name when the call is not optional and routes it to resolveEasyConfig; every other name, and
 * every optional call, goes to ItemControllerExecutor. resolveEasyConfig reduces the expression's
 * arguments to at most one wrapped value before asking the controller.
 */
package me.ele.android.emagex.mist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.Collections;
import java.util.List;

import me.ele.android.lmagex.mist.ItemControllerExecutor;

public class EasyConfigExecutor extends ItemControllerExecutor {
    private static transient IpChange $ipChange;

    public EasyConfigExecutor() {
    }

    @Override
    public Value invoke(ExpressionContext context, Object target, String name, boolean optional, ExpressionListNode parameterListNode, boolean throwException) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this id, the whole call is forwarded to ipChange
        // and its result is returned unchanged; the same guard opens every method in these files.
        if (AndroidInstantRuntime.support(ipChange, "64555")) {
            return (Value)ipChange.ipc$dispatch("64555", new Object[]{this, context, target, name, optional, parameterListNode, throwException});
        } else if (optional) {
            return super.invoke(context, target, name, optional, parameterListNode, throwException);
        } else {
            // The cast runs before the name is checked, so on this path target must be an
            // EMagexMistItemController; any other type throws ClassCastException, even for names
            // the parent would handle.
            EMagexMistItemController me = (EMagexMistItemController)target;
            byte methodIndex = -1;
            switch(name.hashCode()) {
                case -1597636134:
                    // There is no break after this case, so a match falls into default and the
                    // inner switch picks the method; another name with the same hash leaves
                    // methodIndex at -1 and goes to the parent.
                    if (name.equals("getEasyConfig")) {
                        methodIndex = 0;
                    }
                default:
                    switch(methodIndex) {
                        case 0:
                            return this.resolveEasyConfig(me, context, parameterListNode);
                        default:
                            return super.invoke(context, target, name, optional, parameterListNode, throwException);
                    }
            }
        }
    }

    Value resolveEasyConfig(EMagexMistItemController component, ExpressionContext context, ExpressionListNode parameterListNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64583")) {
            return (Value)ipChange.ipc$dispatch("64583", new Object[]{this, component, context, parameterListNode});
        } else {
            if (parameterListNode != null) {
                Value param = parameterListNode.compute(context);
                if (param != null && param.getValue() instanceof List) {
                    List params = (List)param.getValue();
                    // Only the first argument is passed on, wrapped in a Value: for arguments
                    // ["home", 3] the controller gets a one-element list holding Value("home"),
                    // and the 3 is dropped.
                    if (params.size() > 0) {
                        return Value.createValue(component.getEasyConfig(Collections.singletonList(Value.createValue(params.get(0), context))), context);
                    }
                }
            }

            // Reached for a null parameter node, a null computed value, a non-List result or an
            // empty list; each of these asks the controller with an empty list.
            return Value.createValue(component.getEasyConfig(Collections.emptyList()), context);
        }
    }
}
