/*
 * Matcher whose key is fixed at construction and which accepts any non-null registration, ignoring
 * params and context. The registry uses an instance with a null key as its fallback.
 */
package com.lorradex.condition;

import com.lorradex.meta.VersionInfo;
import com.lorradex.registry.LottieRegistry;

import java.util.Map;

@VersionInfo(version = {0, 1, 519, 57})
public class NonNullCondition implements ConditionMatcher {

    public final String name;


    public NonNullCondition(String name) {
        this.name = name;
    }

    @Override
    public String getKey() {
        return name;
    }

    @Override
    public boolean matches(LottieRegistry.Registration registration, Map<String, Object> context) {
        return registration != null;
    }
}
