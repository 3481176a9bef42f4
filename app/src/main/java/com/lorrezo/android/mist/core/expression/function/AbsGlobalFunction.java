/*
 * Base for global functions. invoke unwraps the parameter list and passes the raw node list to
 * compute. It wraps whatever compute returns with Value.createValue. Subclasses override compute,
 * or override invoke itself.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.List;

public class AbsGlobalFunction implements Function<Object> {
    private static transient IpChange $ipChange;
    @Override
    public Value invoke(ExpressionContext ctx, Object target, ExpressionListNode params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82263")) {
            return (Value) ipChange.ipc$dispatch("82263", new Object[]{this, ctx, target, params});
        }
        // A null parameter list reaches compute as a null list, not an empty one.
        Object value = compute(ctx, target, params != null ? params.getExpressionList() : null);
        return Value.createValue(value, ctx);
    }

    public Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82254")) {
            return ipChange.ipc$dispatch("82254", new Object[]{this, ctx, target, params});
        }
        // With this default, invoke returns a fresh Value holding null with a null type, not the
        // shared NULL constant.
        return null;
    }
}
