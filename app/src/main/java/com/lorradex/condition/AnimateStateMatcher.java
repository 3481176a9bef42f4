/*
 * Matches a registration against animateState tags by requiring every registered parameter to
 * appear in the tags with an equal value. A null registration fails, empty or null params pass,
 * and null tags act as an empty map, so any non-empty params then fail.
 */
package com.lorradex.condition;

import com.lorradex.registry.LottieRegistry;
import com.lorradex.zs.VersionInfo;

import java.util.Collections;
import java.util.Map;

/**
 * 基于动画状态（animateState）的条件匹配器。
 */
@VersionInfo(version = {0, 1, 519, 23})
public class AnimateStateMatcher implements ConditionMatcher {
    @Override
    public boolean matches(LottieRegistry.Registration registration, Map<String, Object> tags) {
        if (registration == null) {
            return false;
        }
        Map<String, Object> params = registration.getParams();
        if (params == null || params.isEmpty()) {
            // 未指定参数时视为匹配
            return true;
        }
        // 简单键值相等匹配：所有 params 必须与 tags[k] 全等
        Map<String, Object> target = tags == null ? Collections.emptyMap() : tags;
        for (Map.Entry<String, Object> e : params.entrySet()) {
            String key = e.getKey();
            // Presence is checked separately from equality, so a parameter registered as null
            // still requires the key to exist in the tags holding null.
            if (!target.containsKey(key)) {
                return false;
            }
            // Each value is compared by string form, so params {loop: true, speed: 2} match tags
            // {loop: "true", speed: "2", extra: 9}, since extra tag keys are ignored.
            if (!valuesEqual(e.getValue(), target.get(key))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getKey() {
        return "animateState";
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
