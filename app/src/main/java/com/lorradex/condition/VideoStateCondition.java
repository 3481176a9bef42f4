/*
 * Matches a registration against the video's playback state by comparing its "state" param with
 * the context's "state" entry as strings. Null or empty params, or no "state" key, accept any
 * context, and a null registration never matches.
 */
package com.lorradex.condition;

import com.lorradex.meta.VersionInfo;
import com.lorradex.registry.LottieRegistry;

import java.util.Collections;
import java.util.Map;

@VersionInfo(version = {0, 1, 519, 108})
public class VideoStateCondition implements ConditionMatcher {

    @Override
    public boolean matches(LottieRegistry.Registration registration, Map<String, Object> context) {
        if (registration == null) {
            return false;
        }
        Map<String, Object> params = registration.getParams();
        if (params == null || params.isEmpty() || !params.containsKey("state")) {
            return true;
        }
        // With a null context the actual state is null, so a non-null expected state fails.
        Map<String, Object> c = context == null ? Collections.<String, Object>emptyMap() : context;
        return valuesEqual(params.get("state"), c.get("state"));
    }

    // Identity covers two nulls; otherwise text comparison lets 2 and "2" match.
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
        return "videoState";
    }
}
