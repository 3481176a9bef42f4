/*
 * Resolves a key as a map lookup, the first resolver ValueResolverFactory tries, so any Map target
 * is handled here.
 */
package com.taobao.android.ultron.expr;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class MapValueResolver implements ValueResolver {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1644099085);
        ReportUtil.addClassCallTime(-2038312859);
    }

    MapValueResolver() {}

    @Override
    public boolean canResolve(final Object target, final Class<?> type, final String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174233")) {
            return (Boolean) ipChange.ipc$dispatch("174233", new Object[]{this, target, type, key});
        }
        return target instanceof Map;
    }

    @Override
    public Object resolve(final Object target, final Class<?> type, final String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174253")) {
            return ipChange.ipc$dispatch("174253", new Object[]{this, target, type, key});
        }
        // The key string is used as is, with no number parsing, so "0" looks up the string key
        // "0". A missing key and a key mapped to null both give null, and nothing is logged.
        return ((Map<String, Object>) target).get(key);
    }
}
