// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.api.extension): the kernel is not had here.
package com.alibaba.ariver.kernel.api.extension;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds, per bridge extension class, the optimizer that calls its JS API methods without reflection. */
public class ExtensionOpt {
    private static final Map<Class<?>, MethodInvokeOptimizer> OPTIMIZERS = new ConcurrentHashMap<>();

    /** Calls the named method on the extension, or answers null where it does not know the name. */
    public interface MethodInvokeOptimizer {
        Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable;
    }

    public static void setupMethodInvokeOptimizerForBridge(Class<? extends Extension> bridgeClass, MethodInvokeOptimizer optimizer) {
        if (bridgeClass == null) return;
        if (optimizer == null) OPTIMIZERS.remove(bridgeClass); else OPTIMIZERS.put(bridgeClass, optimizer);
    }

    public static MethodInvokeOptimizer getMethodInvokeOptimizer(Class<? extends Extension> bridgeClass) {
        return bridgeClass == null ? null : OPTIMIZERS.get(bridgeClass);
    }
}
