/*
 * Keeps one process-wide Resolver in a static field; setResolver stores it, and resolveParams asks
 * it to map a source's parameters, giving null while none is set.
 */
package me.ele.jvsabtest.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

/**
 * Holds an optional resolver that maps the parameters for a given source.
 */
public class JarvisResolverRegistry {
    /**
     * When AndroidInstantRuntime.support accepts this handle for a method's key, that method
     * passes its arguments to ipc$dispatch instead of running its own body.
     */
    private static transient IpChange $ipChange;

    public interface Resolver {
        Map<String, Object> resolve(String src, Map<String, Object> map);
    }

    public static Resolver resolver;

    static {
        ReportUtil.addClassCallTime(796406501);
    }

    public static void setResolver(Resolver resolver) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59987")) {
            change.ipc$dispatch("59987", new Object[]{resolver});
        } else {
            JarvisResolverRegistry.resolver = resolver;
        }
    }

    public static Map<String, Object> resolveParams(String src, Map<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59982")) {
            return (Map) change.ipc$dispatch("59982", new Object[]{src, map});
        }
        Resolver current = resolver;
        // Gives null when no resolver is set or it returns null; otherwise resolve runs a second
        // time, on the field as read then, and that result is returned.
        return (current == null || current.resolve(src, map) == null) ? null : resolver.resolve(src, map);
    }

}
