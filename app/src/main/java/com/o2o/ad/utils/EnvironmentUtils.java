/*
 * Finds which host app the SDK runs in by comparing each Env constant's package string with the
 * current package name, returning UNKNOW when none match.
 */
package com.o2o.ad.utils;

import com.o2o.ad.global.Global;

public final class EnvironmentUtils {
    private EnvironmentUtils() {
    }

    public static Env getCurrentEnv() {
        final Env[] envs = Env.values();
        for (Env item : envs) {
            // A null package name equals no constant and falls through to UNKNOW.
            if (item.PackageName.equals(Global.getPackageName())) {
                return item;
            }
        }
        return Env.UNKNOW;
    }

    public enum Env {
        UNKNOW(""),
        LORREZO("com.taobao.mobile.dipei"),
        ELE("me.ele");
        public String PackageName;

        private Env(String packageName) {
            PackageName = packageName;
        }
    }
}
