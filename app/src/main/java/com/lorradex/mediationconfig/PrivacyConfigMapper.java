/*
 * Turns an IMediationPrivacyConfig into a SparseArray of Suppliers keyed by fixed integers, built
 * the same way AdConfigMapper builds the ad settings.
 */
package com.lorradex.mediationconfig;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.annotation.VersionInfo;

import java.util.List;
import java.util.function.Supplier;

@VersionInfo(value = {0,1,1444,57})
public class PrivacyConfigMapper {


    public static final SparseArray<Object> fromPrivacyConfig(IMediationPrivacyConfig privacyConfig) {
        ValueSetBuilder builder = ValueSetBuilder.create();
        // Null input returns null, not an empty array.
        if (privacyConfig == null) return null;
        // The lists and flags are read lazily: each Supplier calls the privacy config only when
        // the consumer asks, so the value is whatever the config returns at that moment.
        builder.putObject(262114, new Supplier<List<String>>() {
            @Override
            public List<String> get() {
                return privacyConfig.getCustomAppList();
            }
        });
        builder.putObject(262115, new Supplier<List<String>>() {
            @Override
            public List<String> get() {
                return privacyConfig.getCustomDevImeis();
            }
        });
        builder.putObject(262116, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return privacyConfig.isCanUseOaid();
            }
        });
        builder.putObject(262117, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return privacyConfig.isLimitPersonalAds();
            }
        });
        builder.putObject(262118, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return privacyConfig.isProgrammaticRecommend();
            }
        });
        return builder.build().sparseArray();

    }
}
