/* Stand-in for the dynamic-feature (split install) SDK: the remote switches of feature installs, read from the
   configuration service's "flexa_config" group ("flexa_enable", and "flexa_disabled_features" as a comma list). */
package com.alibaba.android.split;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.util.HashSet;
import java.util.Set;

public final class Switcher {
    private static final String GROUP = "flexa_config";

    private Switcher() {
    }

    public static boolean getFlexaEnabled(Context context) {
        return !"false".equalsIgnoreCase(OrangeConfig.getInstance().getConfig(GROUP, "flexa_enable", "true"));
    }

    public static Set<String> getDisabledFeatures(Context context) {
        Set<String> features = new HashSet<>();
        String value = OrangeConfig.getInstance().getConfig(GROUP, "flexa_disabled_features", "");
        if (!TextUtils.isEmpty(value)) {
            for (String name : value.split(",")) {
                if (!TextUtils.isEmpty(name.trim())) {
                    features.add(name.trim());
                }
            }
        }
        return features;
    }
}
