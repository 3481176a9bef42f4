package com.taobao.android.abilitykit;

/**
 * The view model that an ability's caller hands in with the runtime context.
 */
public interface AKIViewModel {
}
