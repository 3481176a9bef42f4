package com.taobao.android.abilitykit;

/**
 * The app's remote debug log that abilities write to. The app hands it in through AKAbilityGlobalInitConfig.
 */
public interface AKIAbilityRemoteDebugLog {
}
