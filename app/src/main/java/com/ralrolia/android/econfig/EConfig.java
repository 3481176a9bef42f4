/*
 * Defines the abstract configuration API and a lazily created shared instance. The API covers
 * lookups by namespace and key, persisted configs, listeners, user and extra info, and update
 * checks. instance() chooses the implementation on first use from the persisted "econfig"
 * namespace of ConfigCenter, then logs and tracks which one it picked. A missing namespace, or any
 * enableAidlService value other than "0", falls back to EConfigImpl2.
 */
package com.ralrolia.android.econfig;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.Map;

import me.ele.base.log.LogUtil2;

public abstract class EConfig {
    private static transient IpChange $ipChange;
    /**
     * Result cached by instance(); once set, later calls return it without reading ConfigCenter
     * again.
     */
    private static EConfig eConfig;

    public abstract String getConfig(@NonNull String namespace, @NonNull String key, @Nullable String defaultValue);

    public abstract Map<String, String> getConfigs(@NonNull String namespace);

    public abstract JSONObject getJSONConfig(@NonNull String namespace);

    public abstract String getPersistConfig(@NonNull String namespace, @NonNull String key, @Nullable String defaultValue);

    public abstract <T> T getPersistConfigs(@NonNull String namespace);

    public abstract <T> T getPersistConfigs(@NonNull String namespace, T defaultValue);

    public abstract void init(@NonNull Context context, @NonNull EConfigContext eConfigContext);

    public abstract void registerListener(@NonNull String[] namespaces, @NonNull EConfigListener listener, boolean immediate);

    public abstract void setExtInfo(@Nullable JSONObject extInfo);

    public abstract void setUserId(@Nullable String userId);

    public abstract void unregisterListener(@NonNull String[] namespaces);

    public abstract void unregisterListener(@NonNull String[] namespaces, @NonNull EConfigListener listener);

    public abstract void forceCheckUpdate(boolean force);

    public static EConfig instance() {
        IpChange change = $ipChange;
        // When $ipChange supports this ID, the instance it returns is used and the cache is left
        // untouched.
        if (AndroidInstantRuntime.support(change, "88603")) {
            return (EConfig) change.ipc$dispatch("88603", new Object[0]);
        } else if (eConfig != null) {
            return eConfig;
        } else {
            // The null default means an absent namespace yields null, which the check below sends
            // to EConfigImpl2.
            Map<String, String> configMap = ConfigCenter.getInstance().getPersistConfigs("econfig", null);
            // "0" selects the AIDL-backed implementation
            if (configMap == null || !"0".equals(configMap.get("enableAidlService"))) {
                eConfig = EConfigImpl2.get();
                // The tracking event records the choice as "2" here and "1" in the other branch.
                LTracker.customAdvance("19997", "Page_EasyConfig", "EConfig.getInstance", null, null, Collections.singletonMap("econfigImpl", "2"));
                LogUtil2.verbose("EConfig", "EConfig disableAidlService");
            } else {
                eConfig = EConfigImpl.get();
                LogUtil2.verbose("EConfig", "EConfig enableAidlService");
                LTracker.customAdvance("19997", "Page_EasyConfig", "EConfig.getInstance", null, null, Collections.singletonMap("econfigImpl", "1"));
            }
            return eConfig;
        }
    }
}
