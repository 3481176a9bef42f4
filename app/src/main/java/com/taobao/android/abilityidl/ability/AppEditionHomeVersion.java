package com.taobao.android.abilityidl.ability;

/**
 * The editions of the home page.
 */
public enum AppEditionHomeVersion {
    elder_version,
    standard_version
}
