/*
 * Matches a registration to tick tags on up to two optional parameters, "name" and "value",
 * ignoring any other parameter keys. A null registration fails, null or empty params pass, and
 * null tags act as an empty map.
 */
package com.lorradex.condition;

import com.lorradex.registry.LottieRegistry;
import com.lorradex.zs.VersionInfo;

import java.util.Collections;
import java.util.Map;

/**
 * 基于 tick 的条件匹配器。
 */
@VersionInfo(version = {0, 1, 519, 82})
public class TickMatcher implements ConditionMatcher {

    @Override
    public boolean matches(LottieRegistry.Registration registration, Map<String, Object> tags) {
        if (registration == null) {
            return false;
        }
        Map<String, Object> params = registration.getParams();
        Map<String, Object> target = tags == null ? Collections.emptyMap() : tags;
        // 未指定参数时视为匹配
        if (params == null || params.isEmpty()) {
            return true;
        }
        Object timerNameParam = params.get("name");
        // A registered null name is skipped, the same as omitting it.
        if (timerNameParam != null) {
            if (!valuesEqual(timerNameParam, target.get("name"))) {
                return false;
            }
        }

        // 指定了 value 时按具体值匹配
        if (params.containsKey("value")) {
            Object expected = params.get("value");
            Object actual = target.get("value");
            if (!valuesEqual(expected, actual)) {
                return false;
            }
        }
        // Params holding only unrelated keys reach here and match any tags.
        return true;
    }

    @Override
    public String getKey() {
        return "tick";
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
