package com.taobao.android.abilitykit;

/**
 * Makes the ability registered under a type, each time the type is executed.
 */
public interface AKIBuilderAbility {
    AKBaseAbility build(Object param);
}
