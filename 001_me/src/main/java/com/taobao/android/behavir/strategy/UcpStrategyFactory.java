/*
 * Maps the names "BizManagement" and "SelfManagement" to UcpStrategy pairs built once in a static
 * block and shared by all callers. getStrategy returns null for any other name.
 */
package com.taobao.android.behavir.strategy;

import java.util.HashMap;
import java.util.Map;

public class UcpStrategyFactory {
    private static final Map<String, UcpStrategy> strategies = new HashMap<>();

    static {
        strategies.put("BizManagement",
                new UcpStrategy(new BizManagementRunnableStrategy(), new BizManagementGetInputStrategy()));
        strategies.put("SelfManagement",
                new UcpStrategy(new SelfManagementRunnableStrategy(), new SelfManagementGetInputStrategy()));
    }

    public static UcpStrategy getStrategy(String name) {
        return strategies.get(name);
    }
}
