/*
 * Matches a registration against downloadStatus tags using only its "state" parameter. A null
 * registration fails, a registration with no "state" parameter passes, and otherwise the
 * registered state must equal tags["state"] by string form.
 */
package com.lorradex.condition;

import com.lorradex.registry.LottieRegistry;
import com.lorradex.zs.VersionInfo;

import java.util.Collections;
import java.util.Map;

/**
 * 基于下载状态（downloadStatus）的条件匹配器。
 */
@VersionInfo(version = {0, 1, 519, 21})
public class DownloadStatusMatcher implements ConditionMatcher {
    @Override
    public boolean matches(LottieRegistry.Registration registration, Map<String, Object> tags) {
        if (registration == null) {
            return false;
        }
        Map<String, Object> params = registration.getParams();
        if (params == null || params.isEmpty() || !params.containsKey("state")) {
            return true;
        }
        Map<String, Object> target = tags == null ? Collections.emptyMap() : tags;
        // For example, params {state: 2} match tags {state: "2"} but not {state: "3"}, nor null
        // tags.
        return valuesEqual(params.get("state"), target.get("state"));
    }

    @Override
    public String getKey() {
        return "downloadStatus";
    }

    private static boolean valuesEqual(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return String.valueOf(a).equals(String.valueOf(b));
    }
}
