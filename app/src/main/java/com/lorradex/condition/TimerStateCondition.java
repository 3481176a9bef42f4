/*
 * Checks a registration against timer events on two optional params, "name" and "state". Each is
 * compared by string form with the context entry of the same name. Every param that is present
 * must match, absent ones are ignored, and null or empty params accept any context.
 */
package com.lorradex.condition;

import com.lorradex.meta.VersionInfo;
import com.lorradex.registry.LottieRegistry;

import java.util.Collections;
import java.util.Map;

@VersionInfo(version = {0, 1, 519, 233})
public class TimerStateCondition implements ConditionMatcher {

    @Override
    public boolean matches(LottieRegistry.Registration registration, Map<String, Object> context) {
        if (registration == null) {
            return false;
        }
        Map<String, Object> params = registration.getParams();
        Map<String, Object> c = context != null ? context : Collections.<String, Object>emptyMap();
        if (params == null || params.isEmpty()) {
            return true;
        }
        if (params.containsKey("name")) {
            Object expected = params.get("name");
            Object actual = c.get("name");
            // A null "name" param acts as a wildcard and is skipped.
            if (expected != null && !valuesEqual(expected, actual)) {
                return false;
            }
        }
        if (params.containsKey("state")) {
            Object expected = params.get("state");
            Object actual = c.get("state");
            // A null "state" param is not a wildcard. It matches only when the context's state is
            // absent or null.
            if (!valuesEqual(expected, actual)) {
                return false;
            }
        }
        return true;
    }

    private static boolean valuesEqual(Object expected, Object actual) {
        if (expected == actual) {
            return true;
        }
        if (expected == null || actual == null) {
            return false;
        }
        return String.valueOf(expected).equals(String.valueOf(actual));
    }

    @Override
    public String getKey() {
        return "timerState";
    }
}
