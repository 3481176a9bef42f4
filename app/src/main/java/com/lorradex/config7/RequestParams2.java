/*
 * Collects the settings for one request into a RequestParams2 built through the nested
 * RequestParamsBuilder. Callers chain the builder's setters, which store each value on the builder
 * and return it, then call build(), which hands the builder to the private constructor. The
 * constructor copies every field through the builder's static read accessors and puts a freshly
 * built default object in place of a null policy, network, image or log. Every setter, build() and
 * getter first checks the static $ipChange hook; when AndroidInstantRuntime.support accepts that
 * method's key, the call is forwarded to ipc$dispatch with the receiver and arguments, and its
 * result is returned instead of the method body's.
 */
package com.lorradex.config7;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.zs.VersionInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@VersionInfo(version = {0, 1, 28, 39})
public class RequestParams2 {
    // Shared by all instances; when it is null or support rejects a key, every method runs its own
    // body.
    private static transient IpChange $ipChange;
    public boolean allowCache;
    public AdSlot2 image;
    public String appId;
    public boolean debugMode;
    public boolean enableLog;
    // Holds the builder's extras map by reference, so it is null when putExtras never received a
    // non-empty map.
    public Map<String, Object> extras;
    public JSONObject extraJson;
    public AdSlot3 log;
    // No builder setter writes localParams; it stays null unless the builder's public field is
    // assigned directly.
    public Map<String, Object> localParams;
    public TokenConfig network;
    public String placement;
    public PluginValueSet pluginValues;
    public RuntimeConfig policy;
    public boolean preload;
    public String slotId;

    @VersionInfo(version = {0, 1, 28, 33})
    public static class RequestParamsBuilder {
        // Checked the same way as the outer class's hook, at the start of each setter and of
        // build(), but not in the static read accessors.
        private static transient IpChange $ipChange;
        public boolean allowCache;
        public AdSlot2 image;
        public String appId;
        public AdSlot3 log;
        public Map<String, Object> localParams;
        public TokenConfig network;
        public String placement;
        public PluginValueSet pluginValues;
        public RuntimeConfig policy;
        public boolean preload;
        public boolean enableLog;
        public JSONObject extraJson;
        public boolean debugMode;
        public Map<String, Object> extras;
        public String slotId;

        // Sets the four defaults explicitly; every other field keeps the Java default of null or
        // false, so enableLog starts false and slotId, appId, extras and the config objects start
        // null.
        public RequestParamsBuilder() {
            this.allowCache = false;
            this.placement = "";
            this.debugMode = false;
            this.preload = false;
        }

        // Every setter follows the same pattern: run the dispatch check, store the argument as
        // given without validation, and return this so calls can be chained.
        public RequestParamsBuilder setSlotId(String slotId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "215861")) {
                return (RequestParamsBuilder) ipChange.ipc$dispatch("215861", new Object[]{this, slotId});
            }
            this.slotId = slotId;
            return this;
        }

        public RequestParamsBuilder setAppId(String appId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "215836")) {
                return (RequestParamsBuilder) ipChange.ipc$dispatch("215836", new Object[]{this, appId});
            }
            this.appId = appId;
            return this;
        }

        // Primitive arguments are boxed with Boolean.valueOf because ipc$dispatch takes its
        // arguments as an Object array.
        public RequestParamsBuilder setAllowCache(boolean allowCache) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "215866")) {
                return (RequestParamsBuilder) ipChange.ipc$dispatch("215866", new Object[]{this, Boolean.valueOf(allowCache)});
            }
            this.allowCache = allowCache;
            return this;
        }

        // The NonNull annotation is not enforced here; a null passed in is stored and later copied
        // into the built object in place of the empty-string default.
        public RequestParamsBuilder setPlacement(@NonNull String placement) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "215849")) {
                return (RequestParamsBuilder) ipChange.ipc$dispatch("215849", new Object[]{this, placement});
            }
            this.placement = placement;
            return this;
        }

        public RequestParamsBuilder setDebugMode(boolean debugMode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "215842")) {
                return (RequestParamsBuilder) ipChange.ipc$dispatch("215842", new Object[]{this, Boolean.valueOf(debugMode)});
            }
            this.debugMode = debugMode;
            return this;
        }

        // A policy left unset or set to null is replaced in the constructor with a default
        // RuntimeConfig, so callers only need this when they want non-default settings.
        public RequestParamsBuilder setPolicy(@NonNull RuntimeConfig policy) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "215872")) {
                return (RequestParamsBuilder) ipChange.ipc$dispatch("215872", new Object[]{this, policy});
            }
            this.policy = policy;
            return this;
        }

        public RequestParamsBuilder setNetwork(@NonNull TokenConfig network) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "215878")) {
                return (RequestParamsBuilder) ipChange.ipc$dispatch("215878", new Object[]{this, network});
            }
            this.network = network;
            return this;
        }

        public RequestParamsBuilder setLog(@NonNull AdSlot3 log) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "215882")) {
                return (RequestParamsBuilder) ipChange.ipc$dispatch("215882", new Object[]{this, log});
            }
            this.log = log;
            return this;
        }

        // Merges entries instead of replacing the map, so repeated calls accumulate:
        // putExtras({a:1}) then putExtras({a:2, b:3}) leaves {a:2, b:3}, because putAll lets later
        // keys overwrite earlier ones.
        public RequestParamsBuilder putExtras(Map<String, Object> map) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "215887")) {
                return (RequestParamsBuilder) ipChange.ipc$dispatch("215887", new Object[]{this, map});
            } else if (!(map == null || map.isEmpty())) {
                // The map is created on the first non-empty call; entries are copied into it, so
                // later changes to the caller's map do not reach the builder.
                if (this.extras == null) {
                    this.extras = new HashMap<>();
                }
                this.extras.putAll(map);
                return this;
            } else {
                return this;
            }
        }

        public RequestParamsBuilder setPreload(boolean preload) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "215855")) {
                return (RequestParamsBuilder) ipChange.ipc$dispatch("215855", new Object[]{this, Boolean.valueOf(preload)});
            }
            this.preload = preload;
            return this;
        }

        // The JSONObject is stored by reference; the built object ends up holding the same
        // instance.
        public RequestParamsBuilder setExtraJson(JSONObject extraJson) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "215891")) {
                return (RequestParamsBuilder) ipChange.ipc$dispatch("215891", new Object[]{this, extraJson});
            }
            this.extraJson = extraJson;
            return this;
        }

        public RequestParamsBuilder setPluginValues(PluginValueSet pluginValues) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "215900")) {
                return (RequestParamsBuilder) ipChange.ipc$dispatch("215900", new Object[]{this, pluginValues});
            }
            this.pluginValues = pluginValues;
            return this;
        }

        public RequestParamsBuilder setEnableLog(boolean enableLog) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "215821")) {
                return (RequestParamsBuilder) ipChange.ipc$dispatch("215821", new Object[]{this, Boolean.valueOf(enableLog)});
            }
            this.enableLog = enableLog;
            return this;
        }

        // The static read accessors return the raw fields with no dispatch check; the private
        // constructor reads the builder only through them.
        public static boolean readPreload(RequestParamsBuilder requestParamsBuilder) {
            return requestParamsBuilder.preload;
        }

        public static AdSlot3 readLog(RequestParamsBuilder requestParamsBuilder) {
            return requestParamsBuilder.log;
        }

        public static String readPlacement(RequestParamsBuilder requestParamsBuilder) {
            return requestParamsBuilder.placement;
        }

        // Returned as a raw Map, so the caller gets no generic type; the constructor assigns it to
        // the typed field.
        public static Map readLocalParams(RequestParamsBuilder requestParamsBuilder) {
            return requestParamsBuilder.localParams;
        }

        public static PluginValueSet readPluginValues(RequestParamsBuilder requestParamsBuilder) {
            return requestParamsBuilder.pluginValues;
        }

        public static RuntimeConfig readPolicy(RequestParamsBuilder requestParamsBuilder) {
            return requestParamsBuilder.policy;
        }

        public static String readAppId(RequestParamsBuilder requestParamsBuilder) {
            return requestParamsBuilder.appId;
        }

        public static boolean readEnableLog(RequestParamsBuilder requestParamsBuilder) {
            return requestParamsBuilder.enableLog;
        }

        public static TokenConfig readNetwork(RequestParamsBuilder requestParamsBuilder) {
            return requestParamsBuilder.network;
        }

        public static JSONObject readExtraJson(RequestParamsBuilder requestParamsBuilder) {
            return requestParamsBuilder.extraJson;
        }

        public static boolean readDebugMode(RequestParamsBuilder requestParamsBuilder) {
            return requestParamsBuilder.debugMode;
        }

        // Reads the public image field, which no builder setter writes, so it is null unless
        // assigned directly.
        public static AdSlot2 readImage(RequestParamsBuilder requestParamsBuilder) {
            return requestParamsBuilder.image;
        }

        public static Map readExtras(RequestParamsBuilder requestParamsBuilder) {
            return requestParamsBuilder.extras;
        }

        public static boolean readAllowCache(RequestParamsBuilder requestParamsBuilder) {
            return requestParamsBuilder.allowCache;
        }

        public static String readSlotId(RequestParamsBuilder requestParamsBuilder) {
            return requestParamsBuilder.slotId;
        }

        // Each call builds a new instance from the builder's current state, so the builder can be
        // reused, but instances built from it share the same extras map, extraJson and localParams
        // objects.
        public RequestParams2 build() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "215915") ? (RequestParams2) ipChange.ipc$dispatch("215915", new Object[]{this}) : new RequestParams2(this);
        }
    }

    // Only reachable through build(); it copies scalar fields and references directly and
    // guarantees non-null policy, network, image and log after construction.
    private RequestParams2(RequestParamsBuilder requestParamsBuilder) {
        this.slotId = RequestParamsBuilder.readSlotId(requestParamsBuilder);
        this.appId = RequestParamsBuilder.readAppId(requestParamsBuilder);
        this.allowCache = RequestParamsBuilder.readAllowCache(requestParamsBuilder);
        this.placement = RequestParamsBuilder.readPlacement(requestParamsBuilder);
        this.debugMode = RequestParamsBuilder.readDebugMode(requestParamsBuilder);
        // The accessor is called twice when the value is present; the second call returns the same
        // field, so the result does not change.
        if (RequestParamsBuilder.readPolicy(requestParamsBuilder) != null) {
            this.policy = RequestParamsBuilder.readPolicy(requestParamsBuilder);
        } else {
            // A new default is built for each instance, so instances with no policy set do not
            // share a RuntimeConfig object.
            this.policy = new RuntimeConfig.RuntimeConfigBuilder().build();
        }
        if (RequestParamsBuilder.readNetwork(requestParamsBuilder) != null) {
            this.network = RequestParamsBuilder.readNetwork(requestParamsBuilder);
        } else {
            this.network = new TokenConfig.TokenConfigBuilder().build();
        }
        if (RequestParamsBuilder.readImage(requestParamsBuilder) != null) {
            this.image = RequestParamsBuilder.readImage(requestParamsBuilder);
        } else {
            // image has no builder setter, so unless the builder's public field was set directly
            // this branch always runs and every instance gets its own default slot object.
            this.image = new AdSlot2.SlotBuilder().build();
        }
        if (RequestParamsBuilder.readLog(requestParamsBuilder) != null) {
            this.log = RequestParamsBuilder.readLog(requestParamsBuilder);
        } else {
            // Unlike the other three defaults, the log default is created with its constructor
            // rather than a builder.
            this.log = new AdSlot3();
        }
        // Copied by reference with no default: the built object's extras is null when no entries
        // were added, and later putExtras calls on the same builder also change this map.
        this.extras = RequestParamsBuilder.readExtras(requestParamsBuilder);
        this.preload = RequestParamsBuilder.readPreload(requestParamsBuilder);
        this.extraJson = RequestParamsBuilder.readExtraJson(requestParamsBuilder);
        this.localParams = RequestParamsBuilder.readLocalParams(requestParamsBuilder);
        this.pluginValues = RequestParamsBuilder.readPluginValues(requestParamsBuilder);
        this.enableLog = RequestParamsBuilder.readEnableLog(requestParamsBuilder);
    }

    // Each getter runs the dispatch check and otherwise returns the field set in the constructor;
    // the public fields can still be reassigned, which bypasses these getters.
    @Nullable
    public String getSlotId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "216107") ? (String) ipChange.ipc$dispatch("216107", new Object[]{this}) : this.slotId;
    }

    @Nullable
    public String getAppId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "215998") ? (String) ipChange.ipc$dispatch("215998", new Object[]{this}) : this.appId;
    }

    public boolean isAllowCache() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "216090") ? ((Boolean) ipChange.ipc$dispatch("216090", new Object[]{this})).booleanValue() : this.allowCache;
    }

    // Holds the empty-string default unless setPlacement was called, including with null.
    @Nullable
    public String getPlacement() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "215970") ? (String) ipChange.ipc$dispatch("215970", new Object[]{this}) : this.placement;
    }

    public boolean isDebugMode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "216039") ? ((Boolean) ipChange.ipc$dispatch("216039", new Object[]{this})).booleanValue() : this.debugMode;
    }

    // Non-null after construction because the constructor substitutes a default RuntimeConfig for
    // a missing policy.
    @NonNull
    public RuntimeConfig getPolicy() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "215993") ? (RuntimeConfig) ipChange.ipc$dispatch("215993", new Object[]{this}) : this.policy;
    }

    @NonNull
    public TokenConfig getNetwork() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "216021") ? (TokenConfig) ipChange.ipc$dispatch("216021", new Object[]{this}) : this.network;
    }

    // Marked Nullable, yet the constructor always fills image with a default, so it is null only
    // if the public field is set to null afterwards.
    @Nullable
    public AdSlot2 getImage() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "216047") ? (AdSlot2) ipChange.ipc$dispatch("216047", new Object[]{this}) : this.image;
    }

    @NonNull
    public AdSlot3 getLog() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "215961") ? (AdSlot3) ipChange.ipc$dispatch("215961", new Object[]{this}) : this.log;
    }

    // Returns the same map the builder filled, not a copy, so changes made through it are visible
    // to every holder of that map.
    @Nullable
    public Map<String, Object> getExtras() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "216077") ? (Map) ipChange.ipc$dispatch("216077", new Object[]{this}) : this.extras;
    }

    public boolean isPreload() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "215949") ? ((Boolean) ipChange.ipc$dispatch("215949", new Object[]{this})).booleanValue() : this.preload;
    }

    @Nullable
    public JSONObject getExtraJson() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "216027") ? (JSONObject) ipChange.ipc$dispatch("216027", new Object[]{this}) : this.extraJson;
    }

    @Nullable
    public Map<String, Object> getLocalParams() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "215974") ? (Map) ipChange.ipc$dispatch("215974", new Object[]{this}) : this.localParams;
    }

    public PluginValueSet getPluginValues() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "215982") ? (PluginValueSet) ipChange.ipc$dispatch("215982", new Object[]{this}) : this.pluginValues;
    }

    public boolean isEnableLog() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "216006") ? ((Boolean) ipChange.ipc$dispatch("216006", new Object[]{this})).booleanValue() : this.enableLog;
    }
}
