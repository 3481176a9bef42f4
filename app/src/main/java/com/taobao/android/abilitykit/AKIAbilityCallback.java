package com.taobao.android.abilitykit;

/**
 * Told the results an ability produces after it returned, each under a type such as "confirm".
 */
public interface AKIAbilityCallback {
    void callback(String type, AKAbilityExecuteResult result);
}
