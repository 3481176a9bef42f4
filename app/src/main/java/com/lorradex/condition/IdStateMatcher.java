/*
 * Matches a registration to tags by identity and, optionally, by state. Unlike the other matchers,
 * a null or empty parameter map never matches, and neither does one lacking both "id" and "name".
 * The registered id, or name as fallback, is compared with tags["id"]. The registered "state" is
 * compared with tags["state"] only when it is non-null.
 */
package com.lorradex.condition;

import com.lorradex.registry.LottieRegistry;
import com.lorradex.zs.VersionInfo;

import java.util.Collections;
import java.util.Map;

/**
 * 基于 id（无 id 时取 name）与状态（state）的条件匹配器。
 */
@VersionInfo(version = {0, 1, 519, 91})
public class IdStateMatcher implements ConditionMatcher {
    @Override
    public boolean matches(LottieRegistry.Registration registration, Map<String, Object> tags) {
        if (registration == null) {
            return false;
        }
        Map<String, Object> params = registration.getParams();
        if (params == null || params.isEmpty()) {
            return false;
        }
        // 兼容 id/name 两种字段
        Object idParam = params.get("id");
        if (idParam == null) {
            // A registered "name" is still compared against tags["id"], not tags["name"]; for
            // example params {name: "btn"} match tags {id: "btn"}.
            idParam = params.get("name");
        }
        Object stateParam = params.get("state");

        if (idParam == null) {
            // 没给 id，视为不匹配
            return false;
        }

        Map<String, Object> target = tags == null ? Collections.emptyMap() : tags;
        // 必须 id 相等
        if (!valuesEqual(idParam, target.get("id"))) {
            return false;
        }
        // 若注册要求 state，则也需相等；否则忽略 state 匹配
        if (stateParam != null && !valuesEqual(stateParam, target.get("state"))) {
            return false;
        }
        return true;
    }

    @Override
    public String getKey() {
        return "Lottie://state";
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
