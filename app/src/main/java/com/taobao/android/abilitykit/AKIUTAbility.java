package com.taobao.android.abilitykit;

/**
 * The app's user-tracking hook that abilities report through. The app hands it in through AKAbilityGlobalInitConfig.
 */
public interface AKIUTAbility {
}
