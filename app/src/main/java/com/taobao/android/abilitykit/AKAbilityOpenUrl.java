package com.taobao.android.abilitykit;

/**
 * The app's way of opening a URL for abilities. The app hands it in through AKAbilityGlobalInitConfig.
 */
public interface AKAbilityOpenUrl {
}
