package com.taobao.android.abilitykit;

/**
 * The app's monitor that ability failures are reported to. The app hands it in through AKAbilityGlobalInitConfig.
 */
public interface AKIAbilityAppMonitor {
}
