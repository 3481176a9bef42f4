package com.taobao.android.abilitykit;

/**
 * The container (page, pop or list) that an ability runs in, as the caller hands it in.
 */
public interface AKIContainer {
}
