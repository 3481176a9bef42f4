/*
 * Resolves a numeric key as an index into a java.util.List, one of the resolvers
 * ValueResolverFactory consults in order.
 */
package com.taobao.android.ultron.expr;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ListValueResolver implements ValueResolver {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(22948199);
        ReportUtil.addClassCallTime(-2038312859);
    }

    ListValueResolver() {}

    @Override
    public boolean canResolve(final Object target, final Class<?> type, final String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174262")) {
            return (Boolean) ipChange.ipc$dispatch("174262", new Object[]{this, target, type, key});
        }
        // Checks the instance rather than the type argument; null never matches, though the
        // factory already returns early for null targets.
        return target instanceof List;
    }

    @Override
    public Object resolve(final Object target, final Class<?> type, final String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174278")) {
            return ipChange.ipc$dispatch("174278", new Object[]{this, target, type, key});
        }
        List  list = (List) target;
        try {
            // Key "1" on [x, y] gives y. A non-numeric key or an index out of range throws, is
            // logged as a warning, and yields null, so a bad path step cannot crash the caller.
            return list.get(Integer.parseInt(key));
        } catch (Exception e) {
            UnifyLog.w(e.getMessage());
            return null;
        }
    }
}
