/*
 * Matches when the registration's "key" param equals the context's "key" value, checked by
 * identity and then by string form. Params that are null or lack "key" mean a match, and a null
 * registration never matches.
 */
package com.lorradex.condition;

import com.lorradex.meta.VersionInfo;
import com.lorradex.registry.LottieRegistry;

import java.util.Map;

@VersionInfo(version = {0, 1, 519, 257})
public class StateChangeCondition implements ConditionMatcher {

    @Override
    public boolean matches(LottieRegistry.Registration registration, Map<String, Object> context) {
        if (registration == null) {
            return false;
        }
        Map<String, Object> params = registration.getParams();
        if (params == null || !params.containsKey("key")) {
            return true;
        }
        Object expected = params.get("key");
        // A null context gives null here, which matches only a null "key" param.
        Object actual = context == null ? null : context.get("key");
        if (expected == actual) {
            return true;
        }
        if (expected == null || actual == null) {
            return false;
        }
        // Values of different types compare by text, e.g. 7 and "7" match.
        return String.valueOf(expected).equals(String.valueOf(actual));
    }

    @Override
    public String getKey() {
        return "stateChange";
    }
}
