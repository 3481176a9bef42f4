/*
 * Resolves a numeric key as an index into a Java array of any component type, as one of the
 * resolvers ValueResolverFactory tries in order.
 */
package com.taobao.android.ultron.expr;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Array;

public class ArrayValueResolver implements ValueResolver {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-996386896);
        ReportUtil.addClassCallTime(-2038312859);
    }

    ArrayValueResolver() {}

    @Override
    public boolean canResolve(final Object target, final Class<?> type, final String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174260")) {
            return (Boolean) ipChange.ipc$dispatch("174260", new Object[]{this, target, type, key});
        }
        // Decides by the runtime class alone, so a non-numeric key on an array is still claimed
        // here.
        return type.isArray();
    }

    @Override
    public Object resolve(final Object target, final Class<?> type, final String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174275")) {
            return ipChange.ipc$dispatch("174275", new Object[]{this, target, type, key});
        }
        try {
            // Array.get boxes primitive elements, so key "2" on int[]{5,6,7} returns 7. A
            // non-numeric key or an index outside the bounds throws, is logged as a warning, and
            // becomes null.
            return Array.get(target, Integer.parseInt(key));
        } catch (Exception e) {
            UnifyLog.w(e.getMessage());
            return null;
        }
    }
}
