/*
 * Holds a plugin value set and answers setting queries through two parsed views: a ConfigHolder
 * built once from the value set's sparse array, and the NestedConfig that holder returns.
 * Instances come from create, which calls the private constructor. Each getter reads the current
 * field, forwards to the matching view, and falls back to false, 0, null or an empty label when
 * that view is absent. Every public method first offers the call to the static IpChange hook and
 * returns the hook's cast result when the hook supports that method's id. The four tool getters
 * look up fixed keys in the nested config map and return only Function values.
 */
package com.lorradex.plugin;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.config.ConfigHolder;
import com.lorradex.settings3.BasicConfig;
import com.lorradex.settings3.NestedConfig;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.Map;
import java.util.function.Function;

import org.json.JSONObject;

/**
 * Wraps a {@link PluginValueSet} and exposes the settings parsed from it.
 */
@VersionInfo(version = {0, 1, 2505, 39})
public class PluginBridge {
    // Shared by all instances and all methods. When AndroidInstantRuntime.support reports a
    // method's id for this hook, the method returns the hook's result and skips its own body;
    // otherwise the body below the check runs.
    private static transient IpChange $ipChange;
    // Set from settings in the constructor. It stays null when the value set was null, and is also
    // null if getNestedConfig returns null; then every config-based getter returns its default.
    // Being public, it can be replaced from outside, and the getters read it afresh on each call.
    public NestedConfig config;
    // Built once from the value set's sparse array. It is null when the value set given to create
    // was null, which makes each settings-based getter return false, 0 or null.
    public ConfigHolder settings;
    // Stored as given, including null. getValueSet and getDefaultFunction read this field directly
    // rather than going through settings.
    public PluginValueSet valueSet;

    // The only way to get an instance from outside, since the constructor is private. A null value
    // set still yields an instance, so create(null).isReady() gives false, getVersionCode() gives
    // 0 and getConfigLabel() gives an empty string.
    public static PluginBridge create(PluginValueSet pluginValueSet) {
        IpChange ipChange = $ipChange;
        // When the hook supports this id, its return value is cast to PluginBridge and no instance
        // is constructed here.
        if (AndroidInstantRuntime.support(ipChange, "196624")) {
            return (PluginBridge) ipChange.ipc$dispatch("196624", new Object[]{pluginValueSet});
        }
        return new PluginBridge(pluginValueSet);
    }

    private PluginBridge(PluginValueSet pluginValueSet) {
        this.valueSet = pluginValueSet;
        if (pluginValueSet != null) {
            // settings has to be assigned before config, because config is read from it. Both are
            // skipped for a null value set, so both stay null.
            this.settings = new ConfigHolder(pluginValueSet.sparseArray());
            this.config = this.settings.getNestedConfig();
        }
    }

    public boolean isReady() {
        IpChange ipChange = $ipChange;
        // The hook hands back a boxed Boolean, which is unboxed here; every boolean getter in this
        // class follows the same pattern.
        if (AndroidInstantRuntime.support(ipChange, "196627")) {
            return ((Boolean) ipChange.ipc$dispatch("196627", new Object[]{this})).booleanValue();
        }
        // The field is copied into a local before the null check, and only that local is used, so
        // a concurrent reassignment cannot put a null between the check and the call.
        ConfigHolder configHolder = this.settings;
        if (configHolder != null) {
            return configHolder.isReady();
        }
        return false;
    }

    public PluginValueSet getValueSet() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196561")) {
            return (PluginValueSet) ipChange.ipc$dispatch("196561", new Object[]{this});
        }
        return this.valueSet;
    }

    public Function<SparseArray<Object>, Object> getDefaultFunction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196617")) {
            return (Function) ipChange.ipc$dispatch("196617", new Object[]{this});
        }
        PluginValueSet pluginValueSet = this.valueSet;
        if (pluginValueSet != null) {
            // Reads entry 15 of the value set as a Function directly, not through settings, so the
            // result depends only on valueSet being non-null. The cast does not check the
            // SparseArray and Object type arguments.
            return (Function) pluginValueSet.objectValue(15, Function.class);
        }
        return null;
    }

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196525")) {
            return ((Boolean) ipChange.ipc$dispatch("196525", new Object[]{this})).booleanValue();
        }
        ConfigHolder configHolder = this.settings;
        if (configHolder != null) {
            return configHolder.isEnabled();
        }
        return false;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196606")) {
            return (String) ipChange.ipc$dispatch("196606", new Object[]{this});
        }
        ConfigHolder configHolder = this.settings;
        if (configHolder != null) {
            return configHolder.getName();
        }
        return null;
    }

    public String getSettingsText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196552")) {
            return (String) ipChange.ipc$dispatch("196552", new Object[]{this});
        }
        ConfigHolder configHolder = this.settings;
        if (configHolder != null) {
            return configHolder.getSettingsText();
        }
        return null;
    }

    public boolean isActive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196598")) {
            return ((Boolean) ipChange.ipc$dispatch("196598", new Object[]{this})).booleanValue();
        }
        ConfigHolder configHolder = this.settings;
        if (configHolder != null) {
            return configHolder.isActive();
        }
        return false;
    }

    public String getToken() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196611")) {
            return (String) ipChange.ipc$dispatch("196611", new Object[]{this});
        }
        ConfigHolder configHolder = this.settings;
        if (configHolder != null) {
            return configHolder.getToken();
        }
        return null;
    }

    public String getSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196515")) {
            return (String) ipChange.ipc$dispatch("196515", new Object[]{this});
        }
        ConfigHolder configHolder = this.settings;
        if (configHolder != null) {
            return configHolder.getSource();
        }
        return null;
    }

    // A stored version of 0 and missing settings give the same result, so callers cannot tell
    // those two cases apart from the return value.
    public int getVersionCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196614")) {
            return ((Integer) ipChange.ipc$dispatch("196614", new Object[]{this})).intValue();
        }
        ConfigHolder configHolder = this.settings;
        if (configHolder != null) {
            return configHolder.getVersionCode();
        }
        return 0;
    }

    public boolean isLogging() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196490")) {
            return ((Boolean) ipChange.ipc$dispatch("196490", new Object[]{this})).booleanValue();
        }
        ConfigHolder configHolder = this.settings;
        if (configHolder != null) {
            return configHolder.isLogging();
        }
        return false;
    }

    public boolean isCached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196603")) {
            return ((Boolean) ipChange.ipc$dispatch("196603", new Object[]{this})).booleanValue();
        }
        ConfigHolder configHolder = this.settings;
        if (configHolder != null) {
            return configHolder.isCached();
        }
        return false;
    }

    // Gives null when settings is absent, so callers have to check for null before reading the
    // array's length.
    public int[] getSizes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196533")) {
            return (int[]) ipChange.ipc$dispatch("196533", new Object[]{this});
        }
        ConfigHolder configHolder = this.settings;
        if (configHolder != null) {
            return configHolder.getSizes();
        }
        return null;
    }

    // Gives null when settings is absent; otherwise it returns whatever map settings supplies.
    public Map<String, Object> getSettingsMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196547")) {
            return (Map) ipChange.ipc$dispatch("196547", new Object[]{this});
        }
        ConfigHolder configHolder = this.settings;
        if (configHolder != null) {
            return configHolder.getSettingsMap();
        }
        return null;
    }

    // From here on the getters forward to config rather than settings. They return their defaults
    // whenever config is null, even if settings exists.
    public String getConfigId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196566")) {
            return (String) ipChange.ipc$dispatch("196566", new Object[]{this});
        }
        NestedConfig nestedConfig = this.config;
        if (nestedConfig != null) {
            return nestedConfig.getConfigId();
        }
        return null;
    }

    public boolean hasConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196575")) {
            return ((Boolean) ipChange.ipc$dispatch("196575", new Object[]{this})).booleanValue();
        }
        NestedConfig nestedConfig = this.config;
        if (nestedConfig != null) {
            return nestedConfig.hasConfig();
        }
        return false;
    }

    public BasicConfig getConfigObject() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196502")) {
            return (BasicConfig) ipChange.ipc$dispatch("196502", new Object[]{this});
        }
        NestedConfig nestedConfig = this.config;
        if (nestedConfig != null) {
            return nestedConfig.getConfigObject();
        }
        return null;
    }

    public Map<String, Object> getConfigMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196542")) {
            return (Map) ipChange.ipc$dispatch("196542", new Object[]{this});
        }
        NestedConfig nestedConfig = this.config;
        if (nestedConfig != null) {
            return nestedConfig.getConfigMap();
        }
        return null;
    }

    public boolean isConfigEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196578")) {
            return ((Boolean) ipChange.ipc$dispatch("196578", new Object[]{this})).booleanValue();
        }
        NestedConfig nestedConfig = this.config;
        if (nestedConfig != null) {
            return nestedConfig.isConfigEnabled();
        }
        return false;
    }

    public JSONObject getConfigJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196630")) {
            return (JSONObject) ipChange.ipc$dispatch("196630", new Object[]{this});
        }
        NestedConfig nestedConfig = this.config;
        if (nestedConfig != null) {
            return nestedConfig.getConfigJson();
        }
        return null;
    }

    // Unlike the other string getters, this falls back to an empty string rather than null, so
    // callers may use the result without a null check.
    public String getConfigLabel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196622")) {
            return (String) ipChange.ipc$dispatch("196622", new Object[]{this});
        }
        NestedConfig nestedConfig = this.config;
        if (nestedConfig != null) {
            return nestedConfig.getConfigLabel();
        }
        return "";
    }

    public boolean isConfigDebug() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196570")) {
            return ((Boolean) ipChange.ipc$dispatch("196570", new Object[]{this})).booleanValue();
        }
        NestedConfig nestedConfig = this.config;
        if (nestedConfig != null) {
            return nestedConfig.isConfigDebug();
        }
        return false;
    }

    public boolean isConfigActive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196588")) {
            return ((Boolean) ipChange.ipc$dispatch("196588", new Object[]{this})).booleanValue();
        }
        NestedConfig nestedConfig = this.config;
        if (nestedConfig != null) {
            return nestedConfig.isConfigActive();
        }
        return false;
    }

    public boolean isConfigCached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196620")) {
            return ((Boolean) ipChange.ipc$dispatch("196620", new Object[]{this})).booleanValue();
        }
        NestedConfig nestedConfig = this.config;
        if (nestedConfig != null) {
            return nestedConfig.isConfigCached();
        }
        return false;
    }

    // Returns null when config or its map is absent, or when the qa_config_tool entry is missing
    // or not a Function; for example, a String stored under that key gives null. instanceof checks
    // only the raw Function type, so the SparseArray and Object type arguments are assumed, not
    // verified.
    public Function<SparseArray<Object>, Object> getConfigTool() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196485")) {
            return (Function) ipChange.ipc$dispatch("196485", new Object[]{this});
        }
        NestedConfig nestedConfig = this.config;
        if (nestedConfig != null && nestedConfig.getConfigMap() != null) {
            Object obj = this.config.getConfigMap().get("qa_config_tool");
            if (obj instanceof Function) {
                return (Function) obj;
            }
        }
        return null;
    }

    // Same lookup as getConfigTool, under the qa_event_tool key; the result is null unless that
    // entry is a Function.
    public Function<SparseArray<Object>, Object> getEventTool() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196593")) {
            return (Function) ipChange.ipc$dispatch("196593", new Object[]{this});
        }
        NestedConfig nestedConfig = this.config;
        if (nestedConfig != null && nestedConfig.getConfigMap() != null) {
            Object obj = this.config.getConfigMap().get("qa_event_tool");
            if (obj instanceof Function) {
                return (Function) obj;
            }
        }
        return null;
    }

    // Same lookup as getConfigTool, under the qa_preview_tool key; the result is null unless that
    // entry is a Function.
    public Function<SparseArray<Object>, Object> getPreviewTool() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196583")) {
            return (Function) ipChange.ipc$dispatch("196583", new Object[]{this});
        }
        NestedConfig nestedConfig = this.config;
        if (nestedConfig != null && nestedConfig.getConfigMap() != null) {
            Object obj = this.config.getConfigMap().get("qa_preview_tool");
            if (obj instanceof Function) {
                return (Function) obj;
            }
        }
        return null;
    }

    // Same lookup as getConfigTool, under the qa_common_tool key; the result is null unless that
    // entry is a Function.
    public Function<SparseArray<Object>, Object> getCommonTool() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196557")) {
            return (Function) ipChange.ipc$dispatch("196557", new Object[]{this});
        }
        NestedConfig nestedConfig = this.config;
        if (nestedConfig != null && nestedConfig.getConfigMap() != null) {
            Object obj = this.config.getConfigMap().get("qa_common_tool");
            if (obj instanceof Function) {
                return (Function) obj;
            }
        }
        return null;
    }
}
