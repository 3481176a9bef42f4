/*
 * Works out the vendor system from Build.MANUFACTURER by substring match and returns OTHER when no
 * known maker matches; each ROM value carries a lowercase label.
 */
package com.alibaba.wireless.aliprivacy.util;

import android.os.Build;

/** Which vendor system the device runs, from its manufacturer. */
public class OSUtils {
    public enum ROM {
        MIUI("miui"),
        EMUI("emui"),
        FLYME("flyme"),
        COLOROS("coloros"),
        FUNTOUCH("funtouch"),
        OTHER("other");

        private final String name;

        ROM(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static ROM getRomType() {
        // A null manufacturer becomes empty and so gives OTHER; checks run in order and the first
        // match wins, e.g. manufacturer HONOR lowercases to honor and gives EMUI.
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (m.contains("xiaomi") || m.contains("redmi")) {
            return ROM.MIUI;
        }
        if (m.contains("huawei") || m.contains("honor")) {
            return ROM.EMUI;
        }
        if (m.contains("meizu")) {
            return ROM.FLYME;
        }
        if (m.contains("oppo") || m.contains("realme") || m.contains("oneplus")) {
            return ROM.COLOROS;
        }
        if (m.contains("vivo")) {
            return ROM.FUNTOUCH;
        }
        return ROM.OTHER;
    }
}
