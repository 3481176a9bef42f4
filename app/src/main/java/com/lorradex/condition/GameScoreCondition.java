/*
 * Registered under "gameScore", it reads neither params nor context, so every non-null
 * registration matches and only a null one is rejected.
 */
package com.lorradex.condition;

import com.lorradex.meta.VersionInfo;
import com.lorradex.registry.LottieRegistry;

import java.util.Map;

@VersionInfo(version = {0, 1, 519, 218})
public class GameScoreCondition implements ConditionMatcher {

    @Override
    public String getKey() {
        return "gameScore";
    }

    @Override
    public boolean matches(LottieRegistry.Registration registration, Map<String, Object> context) {
        if (registration == null) {
            return false;
        }
        return true;
    }
}
