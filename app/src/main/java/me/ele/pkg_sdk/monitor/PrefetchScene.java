/*
 * Scenes that can start a prefetch. Each scene carries a name string equal to its constant's own
 * name.
 */
package me.ele.pkg_sdk.monitor;

import androidx.annotation.NonNull;

public enum PrefetchScene {
    appLaunch("appLaunch"),
    asyncCache("asyncCache"),
    exCache("exCache"),
    jsapi("jsapi"),
    prefetchResourceApi("prefetchResourceApi"),
    cepPrefetchApi("cepPrefetchApi"),
    nav("nav"),
    asyncUpdate("asyncUpdate"),
    unknow("unknow"),
    push("push");

    @NonNull
    public final String name;

    PrefetchScene(@NonNull String name) {
        this.name = name;
    }
}
