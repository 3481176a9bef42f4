/*
 * Flattens an AdConfig into a SparseArray keyed by integers, in one pass over a ValueSetBuilder.
 * Plain fields are copied at call time. Privacy parameters and the mediation config are converted
 * by PrivacyParamsBuilder and AdConfigMapper. Four values are stored as Suppliers that query the
 * config only when read. Each method first checks the $ipChange hook and lets it take the call
 * when the runtime supports the method's id.
 */
package com.lorradex.adbridge2;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.mediationconfig.AdConfigMapper;
import com.lorradex.zs.VersionInfo;
import com.bytedance.sdk.openadsdk.AdConfig;

import java.util.Map;
import java.util.function.Supplier;

@VersionInfo(versions = {0, 1, 303, 39})
public class AdConfigConverter {
    private static transient IpChange $ipChange;

    public static SparseArray<Object> toSparseArray(AdConfig adConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219536")) {
            return (SparseArray) change.ipc$dispatch("219536", new Object[]{adConfig});
        }
        // A null config gives an empty array rather than null, the same as
        // AdSlotConverter.toSparseArray does for a null slot.
        if (adConfig == null) {
            return new SparseArray<>();
        }
        ValueSetBuilder valueBuilder = ValueSetBuilder.create();
        valueBuilder.putString(261001, adConfig.getAppId());
        valueBuilder.putString(261002, adConfig.getAppName());
        valueBuilder.putBoolean(261003, adConfig.isPaid());
        valueBuilder.putString(261004, adConfig.getKeywords());
        valueBuilder.putString(261005, adConfig.getData());
        valueBuilder.putInt(261006, adConfig.getTitleBarTheme());
        valueBuilder.putBoolean(261007, adConfig.isAllowShowNotify());
        valueBuilder.putBoolean(261008, adConfig.isDebug());
        valueBuilder.putObject(261009, adConfig.getDirectDownloadNetworkType());
        valueBuilder.putBoolean(261011, adConfig.isSupportMultiProcess());
        // Privacy parameters are built from the custom controller now, at conversion time, unlike
        // the Supplier values below.
        valueBuilder.putObject(261012, PrivacyParamsBuilder.buildPrivacyParams(adConfig.getCustomController()));
        // Plugin update config, age group, theme status and init extra are wrapped in Suppliers.
        // Each get() calls the captured adConfig again, so a read sees the config's value at that
        // moment.
        valueBuilder.putObject(261013, new Supplier<Integer>() {
            private static transient IpChange $ipChange;

            @Override
            public Integer get() {
                return getPluginUpdateConfig();
            }

            public Integer getPluginUpdateConfig() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "219576")) {
                    return (Integer) change1.ipc$dispatch("219576", new Object[]{this});
                }
                return adConfig.getPluginUpdateConfig();
            }
        });
        valueBuilder.putObject(261014, new Supplier<Integer>() {
            private static transient IpChange $ipChange;

            @Override
            public Integer get() {
                return getAgeGroup();
            }

            public Integer getAgeGroup() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "219559")) {
                    return (Integer) change1.ipc$dispatch("219559", new Object[]{this});
                }
                return adConfig.getAgeGroup();
            }
        });
        valueBuilder.putObject(261015, new Supplier<Integer>() {
            private static transient IpChange $ipChange;

            @Override
            public Integer get() {
                return getThemeStatus();
            }

            public Integer getThemeStatus() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "219566")) {
                    return (Integer) change1.ipc$dispatch("219566", new Object[]{this});
                }
                return adConfig.getThemeStatus();
            }
        });
        // The mediation config is mapped only when present. When it is absent, null is passed for
        // key 261016 instead of the put being skipped, unlike AdSlotConverter's mediation key.
        valueBuilder.putObject(261016, adConfig.getMediationConfig() != null ? AdConfigMapper.fromAdConfig(adConfig.getMediationConfig()) : null);
        valueBuilder.putBoolean(261017, adConfig.isUseMediation());
        // The Supplier returns whatever map getInitExtra gives on each call; no copy is made here.
        valueBuilder.putObject(261018, new Supplier<Map<String, Object>>() {
            private static transient IpChange $ipChange;

            @Override
            public Map<String, Object> get() {
                return getInitExtra();
            }

            public Map<String, Object> getInitExtra() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "219592")) {
                    return (Map) change1.ipc$dispatch("219592", new Object[]{this});
                }
                return adConfig.getInitExtra();
            }
        });
        return valueBuilder.build().sparseArray();
    }


}
