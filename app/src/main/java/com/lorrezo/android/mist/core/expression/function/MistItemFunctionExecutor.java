/*
 * Evaluates expression access on a MistItem. The method updateState builds a new state map from
 * its first argument and posts it to the item. The properties controller, viewController and
 * tplController all return the item's controller. Every other name goes to FunctionExecutor.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.HashMap;
import java.util.Map;

public class MistItemFunctionExecutor extends FunctionExecutor {

    private static transient IpChange $ipChange;

    @Override
    public Value invoke(ExpressionContext ctx, Object object, String key, boolean property, ExpressionListNode exprList){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81679")) {
            return (Value)ipChange.ipc$dispatch("81679", new Object[] {this, ctx, object, key, Boolean.valueOf(property), exprList});
        } 
        if (!property){
            if ("updateState".equals(key)){
                return updateState(ctx, object, exprList);
            }
        } else {
            switch (key) {
                case "controller":
                case "viewController":
                case "tplController":
                    // The object is cast to MistItem only for these three property names.
                    MistItem item = (MistItem) object;
                    return Value.createValue(item.getController(), ctx);
            }
        }
        return super.invoke(ctx, object, key, property, exprList);
    }

    public Value updateState(ExpressionContext ctx, Object object, ExpressionListNode exprList){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81698")) {
            return (Value)ipChange.ipc$dispatch("81698", new Object[] {this, ctx, object, exprList});
        } 
        MistItem item = (MistItem) object;
        // Entries are copied into a fresh map, so a missing or non-map first argument posts an
        // empty map; the computed Value is recycled after the copy.
        Map newState = new HashMap();
        if (exprList.getExpressionList().size() > 0) {
            Value stateValue = exprList.getExpressionList().get(0).compute(ctx);
            if (stateValue != null && stateValue.getValue() instanceof Map) {
                newState.putAll((Map) stateValue.getValue());
            }
            Value.recycle(stateValue, ctx);
        }
        // The new state is handed to postUpdateState and Value.VOID is returned straight away.
        item.postUpdateState(newState);
        return Value.VOID;
    }
}
