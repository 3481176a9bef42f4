/*
 * Supplies weex configuration from one of two backends, the EConfig store or the inherited Orange
 * adapter, chosen once at construction from an Orange flag. getConfig and getConfigs inject local
 * values for a few keys, and the sampling decision for recording first-screen child info is
 * computed once and cached for the adapter's lifetime.
 */
package me.ele.muise.adapter;

import android.annotation.SuppressLint;

import androidx.annotation.RestrictTo;

import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.taobao.android.weex_ability.IConfigAdapter;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.adapter.IWeexConfigAdapter;
import com.taobao.android.weex_framework.adapter.impl.OrangeConfigAdapter;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import me.ele.muise.sampling.SamplingUtil;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WeexConfigAdapter extends OrangeConfigAdapter implements IConfigAdapter {
    public static final String REPORT_FS_CHILD_INFO_SAMPLING = "report_fs_child_info_sampling";
    private volatile String samplingCache = null;
    private final boolean useEConfig;

    @SuppressLint("RestrictedApi")
    public WeexConfigAdapter() {
        // The flag is read only here, so switching backends needs a new adapter; the constructor
        // also registers this instance with MUSDKManager.
        useEConfig = "true".equals(OrangeConfig.getInstance().getConfig("weexv2_option_abconfig", "enable_easyconfig", "false"));
        MUSDKManager.getInstance().setWeexConfigAdapter(this);
    }

    @Override
    public boolean checkMode(String identifier) {
        return false;
    }

    @Override
    public String getConfig(String group, String key, String defaultValue) {
        if (useEConfig) {
            // resolveConfig supplies only the fallback, so a value present in the backend still
            // wins over these local values.
            return EConfig.instance().getConfig(group, key, resolveConfig(key, defaultValue));
        } else {
            return super.getConfig(group, key, resolveConfig(key, defaultValue));
        }
    }

    /**
     * Three keys get fixed local defaults, including a list of page names for layout-ng-whitelist;
     * every other key keeps the caller's default.
     */
    private String resolveConfig(String key, String defaultValue) {
        switch (key) {
            case "enable-check8060-pageLoad":
                return "true";
            case "enable-record-fs-last-child-info":
                return getSamplingValue();
            case "layout-ng-whitelist":
                return "miniapp-plugin-orderlist,elenr/p/ushop,kingkongeditpage,afun-luckydraw-weex";
        }

        return defaultValue;
    }


    /**
     * Computed on first use and cached as "true" or "false" from SamplingUtil.shouldSample; a
     * missing remote value is passed in as null.
     */
    private String getSamplingValue() {
        if (samplingCache != null) {
            return samplingCache;
        }
        String value;
        if (useEConfig) {
            value = EConfig.instance().getConfig("weexv2_option_abconfig", REPORT_FS_CHILD_INFO_SAMPLING, null);
        } else {
            value = super.getConfig("weexv2_option_abconfig", REPORT_FS_CHILD_INFO_SAMPLING, null);
        }
        samplingCache = String.valueOf(SamplingUtil.shouldSample(value));
        return samplingCache;
    }


    @Override
    public Map<String, String> getConfigs(String group) {
        Map<String, String> configs;
        if (useEConfig) {
            configs = EConfig.instance().getConfigs(group);
        } else {
            configs = super.getConfigs(group);
        }

        // For this group the sampling value overrides whatever the backend holds, unlike in
        // getConfig. The result is a new map, and a null backend map becomes an empty one.
        if ("weexv2_option_abconfig".equals(group)) {
            Map<String, String> copy = configs != null ? new HashMap<>(configs) : new HashMap<String, String>();

            copy.put("enable-record-fs-last-child-info", getSamplingValue());
            return copy;
        }
        return configs;
    }

    @Override
    public void registerListener(final String configKey, final IWeexConfigAdapter.ConfigListener configListener) {
        if (!useEConfig) {
            super.registerListener(configKey, configListener);
            return;
        }

        // The config key is registered as an EConfig group, and updates for other groups are
        // ignored. On update the listener receives the group's full map, reread from EConfig
        // rather than taken from the map passed in.
        EConfig.instance().registerListener(new String[]{configKey}, new EConfigListener() {
            @Override
            public void onConfigUpdate(String group, Map<String, String> map) {
                if (group.equals(configKey)) {
                    if (configListener != null) {
                        configListener.onConfigUpdate(EConfig.instance().getConfigs(group));
                    }
                }
            }
        }, true);
    }
}
