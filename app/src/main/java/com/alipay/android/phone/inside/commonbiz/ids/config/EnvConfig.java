/*
 * Maps an environment name to one of four environment constants, falling back to ONLINE.
 */
package com.alipay.android.phone.inside.commonbiz.ids.config;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EnvConfig {
    private static boolean enabled;

    static {
        ReportUtil.addClassCallTime(-401489477);
        enabled = false;
    }

    public enum EnvironmentEnum {
        DEV,
        SIT,
        PRE,
        ONLINE;

        /**
         * Matching is exact and case-sensitive, and TextUtils.equals accepts null, so null, "" or
         * "DEV" all give ONLINE; only "dev", "sit" and "pre" select another constant.
         */
        public static EnvironmentEnum from(String environmentName) {
            if (TextUtils.equals(environmentName, "dev")) {
                return DEV;
            }
            if (TextUtils.equals(environmentName, "sit")) {
                return SIT;
            }
            if (TextUtils.equals(environmentName, "pre")) {
                return PRE;
            }
            return ONLINE;
        }
    }
}
