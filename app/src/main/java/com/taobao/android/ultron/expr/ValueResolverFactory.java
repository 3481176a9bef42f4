/*
 * Picks the resolver for one step of a path: it asks the registered resolvers in order and lets
 * the first that accepts the target resolve the key.
 */
package com.taobao.android.ultron.expr;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ValueResolverFactory {
    private static transient IpChange $ipChange;
    private static List<ValueResolver> valueResolvers;

    ValueResolverFactory() {}

    public static Object getValue(Object target, String expression) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174228")) {
            return ipChange.ipc$dispatch("174228", new Object[]{target, expression});
        }
        if (target == null || expression == null) {
            return null;
        }
        Class targetClass = target.getClass();
        // Order decides ties: an object that is both a Map and a List goes to the map resolver,
        // and DefaultValueResolver, added last, is reached only when the map, list and array
        // resolvers all decline.
        for (ValueResolver resolver : valueResolvers) {
            if (resolver.canResolve(target, targetClass, expression)) {
                return resolver.resolve(target, targetClass, expression);
            }
        }
        // Reached when no resolver accepts the target.
        return null;
    }

    static {
        ReportUtil.addClassCallTime(1758375141);
        valueResolvers = new ArrayList<>(4);
        valueResolvers.add(new MapValueResolver());
        valueResolvers.add(new ListValueResolver());
        valueResolvers.add(new ArrayValueResolver());
        valueResolvers.add(new DefaultValueResolver());
    }
}
