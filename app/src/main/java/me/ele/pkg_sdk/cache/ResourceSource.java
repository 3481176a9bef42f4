/*
 * Enum with exactly two constants, ResPlatform and ResAir, and no other state.
 */
package me.ele.pkg_sdk.cache;

public enum ResourceSource {
    ResPlatform,
    ResAir
}
