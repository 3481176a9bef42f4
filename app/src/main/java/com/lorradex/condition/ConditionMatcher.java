package com.lorradex.condition;

import com.lorradex.registry.LottieRegistry;

import java.util.Map;

/**
 * Decides whether a registered trigger fires for the state of one event, which it is keyed by.
 */
public interface ConditionMatcher {

    String getKey();

    boolean matches(LottieRegistry.Registration registration, Map<String, Object> context);
}
