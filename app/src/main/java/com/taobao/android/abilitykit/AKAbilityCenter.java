/*
 * Maps ability type strings to builders and builds abilities from them for one engine. Lookup
 * checks three sources in a fixed order: the process-wide registry in AKAbilityGlobalCenter, then
 * this instance's own map, then AKAbilityNsMap under the current namespace. The static init fills
 * that global registry and its shared services from a config object. Because registration refuses
 * types already held globally, a global builder always takes precedence over a local one.
 */
package com.taobao.android.abilitykit;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.abilitykit.nsmap.AKAbilityNsMap;

import java.util.HashMap;

public class AKAbilityCenter {
    private static final String TAG = "AKAbilityCenter";
    private final HashMap<String, AKIBuilderAbility> abilityKits;
    private String mNameSpace;

    static void init(@Nullable AKAbilityGlobalInitConfig abilityGlobalInitConfig) {
        AKAbilityGlobalCenter.initAbilityKits(abilityGlobalInitConfig.abilityKits);
        // Each optional service is copied only when the config sets it, so fields left null keep
        // whatever the global center already holds.
        if (abilityGlobalInitConfig.IAbilityRemoteDebugLog != null) {
            AKAbilityGlobalCenter.IAbilityRemoteDebugLog = abilityGlobalInitConfig.IAbilityRemoteDebugLog;
        }
        if (abilityGlobalInitConfig.iUTTracker != null) {
            AKAbilityGlobalCenter.iAbilityUTTracker = abilityGlobalInitConfig.iUTTracker;
        }
        if (abilityGlobalInitConfig.abilityOpenUrl != null) {
            AKAbilityGlobalCenter.abilityOpenUrl = abilityGlobalInitConfig.abilityOpenUrl;
        }
        if (abilityGlobalInitConfig.toolInterface != null) {
            AKAbilityGlobalCenter.toolInterface = abilityGlobalInitConfig.toolInterface;
        }

        if (abilityGlobalInitConfig.widgetService != null) {
            AKAbilityGlobalCenter.widgetService = abilityGlobalInitConfig.widgetService;
        }

    }

    public AKAbilityCenter(@NonNull String nameSpace) {
        this.mNameSpace = nameSpace;
        abilityKits = new HashMap<>(50);
    }

    /**
     * Returns false for a null or empty type, or for a type already registered globally. Otherwise
     * it stores the builder, silently replacing any earlier local builder for the same type, and
     * returns true.
     */
    public boolean registerAbility(String abilityType, AKIBuilderAbility builderAbility) {
        if (TextUtils.isEmpty(abilityType)) {
            return false;
        }
        if (AKAbilityGlobalCenter.globalAbilityKits.containsKey(abilityType)) {
            return false;
        }
        abilityKits.put(abilityType, builderAbility);
        return true;
    }

    /**
     * Only affects the AKAbilityNsMap fallback in getAbility; the global and local maps are not
     * keyed by namespace.
     */
    void updateNameSpace(String nameSpace) {
        this.mNameSpace = nameSpace;
    }

    public AKBaseAbility getAbility(long abilityType) {
        // The numeric type is looked up as its decimal string, so 123 resolves the same as "123".
        return getAbility(String.valueOf(abilityType));
    }

    /**
     * Falls through global, local, then namespace map, stopping at the first non-null builder.
     * When no source knows the type it returns null. Otherwise build(null) is called on every
     * lookup rather than caching the result.
     */
    public AKBaseAbility<AKAbilityRuntimeContext> getAbility(String abilityType) {
        AKIBuilderAbility builderAbility = AKAbilityGlobalCenter.globalAbilityKits.get(abilityType);

        if (builderAbility == null) {
            builderAbility = abilityKits.get(abilityType);
        }

        if (builderAbility == null) {
            builderAbility = (AKIBuilderAbility) AKAbilityNsMap.INSTANCE.get(abilityType, mNameSpace);
        }

        if (builderAbility == null) {
            return null;
        } else {
            return builderAbility.build(null);
        }
    }


}
