package com.taobao.android.abilitykit;

import java.util.HashMap;

/**
 * What AKAbilityEngine.init sets for every engine: the ability types registered for all of them
 * (a type here cannot be registered again per engine) and the app's hooks.
 */
public class AKAbilityGlobalCenter {

    static final HashMap<String, AKIBuilderAbility> globalAbilityKits = new HashMap<>();

    static AKIAbilityRemoteDebugLog IAbilityRemoteDebugLog;
    static AKIUTAbility iAbilityUTTracker;
    static AKAbilityOpenUrl abilityOpenUrl;
    static Object toolInterface;
    static Object widgetService;

    static void initAbilityKits(HashMap<String, AKIBuilderAbility> abilityKits) {
        if (abilityKits != null) {
            globalAbilityKits.putAll(abilityKits);
        }
    }
}
