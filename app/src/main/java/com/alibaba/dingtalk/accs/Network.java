/*
 * Maps each network connection kind to a display name and an integer code, and turns a name string
 * back into its kind.
 */
package com.alibaba.dingtalk.accs;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Network {
    static {
        ReportUtil.addClassCallTime(-1958864427);
    }

    public enum Type {
        NET_WIFI("wifi", 1),
        NET_2G("2G", 3),
        NET_3G("3G", 4),
        NET_4G("4G", 5),
        NET_5G("5G", 6),
        NET_UNKNOWN("Unknown", 100),
        NET_NONE("None", 0);

        public int type;
        public String name;

        Type(String name, int type) {
            this.name = name;
            this.type = type;
        }

        /**
         * Compares names ignoring case, so "WIFI" gives NET_WIFI; null or unmatched text falls
         * through to NET_UNKNOWN.
         */
        public static Type parse(String name) {
            for (Type platform : Type.values()) {
                if (platform.name.equalsIgnoreCase(name)) {
                    return platform;
                }
            }
            return NET_UNKNOWN;
        }
    }
}
