/*
 * Maps condition keys to matchers, filled with a fixed set at construction, and resolves a key to
 * its matcher on lookup. Both register and find lock on the registry instance. Any key without an
 * entry resolves to one shared fallback matcher.
 */
package com.lorradex.condition;

import com.lorradex.meta.VersionInfo;

import java.util.HashMap;
import java.util.Map;

@VersionInfo(version = {0, 1, 519, 149})
public class ConditionRegistry {

    // Fallback returned for unknown keys. Its key is null and it accepts any non-null
    // registration.
    public static final ConditionMatcher defaultCondition = new NonNullCondition(null);

    public final Map<String, ConditionMatcher> conditions = new HashMap<>();

    public ConditionRegistry() {
        register(new AnimateStateMatcher());
        register(new IdStateMatcher());
        register(new TickMatcher());
        register(new TimerStateCondition());
        register(new StateChangeCondition());
        register(new VideoStateCondition());
        register(new VideoProgressCondition());
        register(new AdViewVisibleMatcher());
        register(new AppLifecycleCondition());
        register(new DownloadStatusMatcher());
        register(new WebViewLifeCycleCondition());
        register(new GameScoreCondition());
        register(new GameResultCondition());
    }

    // Matchers with a null key are dropped, and a later matcher with an existing key replaces the
    // earlier one.
    public synchronized void register(ConditionMatcher conditionMatcher) {
        if (conditionMatcher == null || conditionMatcher.getKey() == null) {
            return;
        }
        conditions.put(conditionMatcher.getKey(), conditionMatcher);
    }

    public synchronized ConditionMatcher find(String key) {

        // A null key also ends at the fallback, because register never stores a null key.
        ConditionMatcher conditionMatcher = conditions.get(key);
        if (conditionMatcher != null) {
            return conditionMatcher;
        }
        return defaultCondition;
    }
}
