/*
 * Evaluates expression access on a MistEvent. The method consume takes the truth value of its
 * first argument, marks the event with it and returns it. Property reads map six names to event
 * getters and then fall back to entries of the event's detail object. Names matched by neither go
 * to FunctionExecutor.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionUtils;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.event.MistEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

public class MistEventFunctionExecutor extends FunctionExecutor
{

    private static transient IpChange $ipChange;

    @Override
    public Value invoke(ExpressionContext ctx, Object object, String key, boolean property, ExpressionListNode exprList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81823")) {
            return (Value)ipChange.ipc$dispatch("81823", new Object[] {this, ctx, object, key, Boolean.valueOf(property), exprList});
        } 
        MistEvent event = (MistEvent)object;
        if (!property){
            if ("consume".equals(key)){
                // With no argument the condition stays false, so consume() calls
                // event.consume(false).
                boolean condition = false;
                if (exprList != null && exprList.getExpressionList() != null && !exprList.getExpressionList().isEmpty()){
                    // The first argument is computed through TemplateExpressionUtil and reduced to
                    // a boolean by ExpressionUtils.booleanResult.
                    Object conditionObj = TemplateExpressionUtil.computeExpression(exprList.getExpressionList().get(0), ctx);
                    condition = ExpressionUtils.booleanResult(conditionObj);
                }
                event.consume(condition);
                return Value.createValue(condition, ctx);
            }
        }else{
            // The fixed property names win over detail keys of the same name, e.g. a detail entry
            // "id" is hidden by event.getId().
            switch (key){
                case "detail":
                    return Value.createValue(event.getDetail(), ctx);
                case "sender":
                    return Value.createValue(event.getSender(), ctx);
                case "id":
                    return Value.createValue(event.getId(), ctx);
                case "target":
                    return Value.createValue(event.getTarget(), ctx);
                case "node":
                    return Value.createValue(event.getNode(), ctx);
                case "timeStamp":
                    return Value.createValue(event.getTimestamp(), ctx);
            }

            TemplateObject detail = event.getDetail();
            // Any other name is looked up in the detail object when it exists and holds the key;
            // otherwise the superclass handles it.
            if (detail != null && detail.containsKey(key)){
                return Value.createValue(detail.get(key), ctx);
            }
        }
        return super.invoke(ctx, object, key, property, exprList);
    }
    
}
