/*
 * Wraps a plugin value set for one ad slot and answers the BridgeHost queries from two derived
 * sources. The first is a BridgeRequest built from the value set's sparse array plus the SDK app
 * id; the second is the SettingsReader that request returns as its callback wrapper. Most getters
 * forward to one of these and fall back to a fixed default (0, empty string, false, null, or 1 for
 * mode) when it is null. Status, title and slot type are held locally and can be overwritten by
 * setters. Every method first offers the call to the static $ipChange hook and only runs its own
 * body when AndroidInstantRuntime.support declines that method's key.
 */
package com.lorradex.cache2;

import android.text.TextUtils;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.bridge4.BridgeRequest;
import com.lorradex.bridge4.SettingsReader;
import com.lorradex.logging.AdLog;
import com.lorradex.meta.VersionInfo;
import com.lorradex.uri.SdkConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@VersionInfo(version = {0, 1, 1970, 21})
public class AdLinkInfoImpl implements BridgeHost {
    // Hook shared by every instance; when support accepts a method's key, the call goes to
    // ipc$dispatch with this as the first array element followed by the boxed arguments, and the
    // dispatched result is cast back to the declared return type.
    private static transient IpChange $ipChange;
    // Filled on the first getExtraMap call and then returned as is on every later call; assigning
    // this field directly skips the copy from extraInfo.
    public Map<String, Object> extraMap;
    // Stays -1 until setStatus is called; nothing in this class derives it from the value set.
    public int status = -1;
    // Local override for getTitle; while it is null or empty, the title comes from linkInfo
    // instead.
    public String title = "";
    public PluginValueSet valueSet;
    public int slotType;
    // Both linkInfo and extraInfo stay null when the constructor got a null value set, which is
    // what sends each delegating getter to its fallback value.
    public BridgeRequest linkInfo;
    // Taken once from linkInfo in the constructor; the name, label, flag, test-tool and extra-map
    // getters read only from this reader.
    public SettingsReader extraInfo;

    // With a non-null value set, stores it and slotType and builds linkInfo from its sparse array
    // and the current SdkConfig app id. With null it only logs, so slotType keeps 0 and valueSet,
    // linkInfo and extraInfo all remain null.
    public AdLinkInfoImpl(int slotType, PluginValueSet pluginValueSet) {
        if (pluginValueSet != null) {
            this.valueSet = pluginValueSet;
            this.slotType = slotType;
            // linkInfo has to exist before the next line, since extraInfo is read from it.
            this.linkInfo = new BridgeRequest(pluginValueSet.sparseArray(), SdkConfig.getAppId());
            this.extraInfo = this.linkInfo.getCallbackWrapper();
            return;
        }
        AdLog.log("AdLinkInfo", "valueset is null");
    }

    @Override
    public BridgeRequest getLinkInfo() {
        // Every method below follows this pattern: the hook is copied to a local once so the
        // support check and the dispatch use the same reference.
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210473")) {
            return this.linkInfo;
        }
        return (BridgeRequest) change.ipc$dispatch("210473", new Object[]{this});
    }

    @Override
    public float getScore() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210465")) {
            BridgeRequest bridgeRequest = this.linkInfo;
            if (bridgeRequest != null) {
                return bridgeRequest.getScore();
            }
            return 0.0f;
        }
        return ((Float) change.ipc$dispatch("210465", new Object[]{this})).floatValue();
    }

    @Override
    public float getPrice() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210478")) {
            BridgeRequest bridgeRequest = this.linkInfo;
            if (bridgeRequest != null) {
                return bridgeRequest.getPrice();
            }
            return 0.0f;
        }
        return ((Float) change.ipc$dispatch("210478", new Object[]{this})).floatValue();
    }

    @Override
    public boolean isValid() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210506")) {
            BridgeRequest bridgeRequest = this.linkInfo;
            if (bridgeRequest != null) {
                return bridgeRequest.isValid();
            }
            return false;
        }
        return ((Boolean) change.ipc$dispatch("210506", new Object[]{this})).booleanValue();
    }

    @Override
    public void setStatus(int status) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210483")) {
            this.status = status;
        } else {
            // The int is boxed because ipc$dispatch takes its arguments as an Object array.
            change.ipc$dispatch("210483", new Object[]{this, new Integer(status)});
        }
    }

    @Override
    public int getStatus() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210528")) {
            return this.status;
        }
        return ((Integer) change.ipc$dispatch("210528", new Object[]{this})).intValue();
    }

    @Override
    public int getSlotType() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210539")) {
            return this.slotType;
        }
        return ((Integer) change.ipc$dispatch("210539", new Object[]{this})).intValue();
    }

    @Override
    public String getTitle() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210578")) {
            if (!TextUtils.isEmpty(this.title)) {
                return this.title;
            }
            BridgeRequest bridgeRequest = this.linkInfo;
            if (bridgeRequest != null) {
                return bridgeRequest.getDefaultTitle();
            }
            return "";
        }
        return (String) change.ipc$dispatch("210578", new Object[]{this});
    }

    @Override
    public void setTitle(String str) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210448")) {
            this.title = str;
        } else {
            change.ipc$dispatch("210448", new Object[]{this, str});
        }
    }

    @Override
    public int getCount() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210511")) {
            BridgeRequest bridgeRequest = this.linkInfo;
            if (bridgeRequest != null) {
                return bridgeRequest.getCount();
            }
            return 0;
        }
        return ((Integer) change.ipc$dispatch("210511", new Object[]{this})).intValue();
    }

    @Override
    public int getFlags() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210546")) {
            BridgeRequest bridgeRequest = this.linkInfo;
            if (bridgeRequest != null) {
                return bridgeRequest.getFlags();
            }
            return 0;
        }
        return ((Integer) change.ipc$dispatch("210546", new Object[]{this})).intValue();
    }

    @Override
    public int getMode() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210572")) {
            BridgeRequest bridgeRequest = this.linkInfo;
            if (bridgeRequest != null) {
                return bridgeRequest.getMode();
            }
            // Unlike the other numeric fallbacks, mode defaults to 1 rather than 0 when there is
            // no linkInfo.
            return 1;
        }
        return ((Integer) change.ipc$dispatch("210572", new Object[]{this})).intValue();
    }

    @Override
    public boolean isEnabled() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210411")) {
            BridgeRequest bridgeRequest = this.linkInfo;
            if (bridgeRequest != null) {
                return bridgeRequest.isEnabled();
            }
            return false;
        }
        return ((Boolean) change.ipc$dispatch("210411", new Object[]{this})).booleanValue();
    }

    @Override
    public String getUrl() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210494")) {
            BridgeRequest bridgeRequest = this.linkInfo;
            if (bridgeRequest != null) {
                return bridgeRequest.getUrl();
            }
            return "";
        }
        return (String) change.ipc$dispatch("210494", new Object[]{this});
    }

    @Override
    public String getToken() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210456")) {
            BridgeRequest bridgeRequest = this.linkInfo;
            if (bridgeRequest != null) {
                return bridgeRequest.getToken();
            }
            return "";
        }
        return (String) change.ipc$dispatch("210456", new Object[]{this});
    }

    @Override
    public int getOrder() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210439")) {
            BridgeRequest bridgeRequest = this.linkInfo;
            if (bridgeRequest != null) {
                return bridgeRequest.getOrder();
            }
            return 0;
        }
        return ((Integer) change.ipc$dispatch("210439", new Object[]{this})).intValue();
    }

    @Override
    public String getDisplayName() {
        String str;
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210556")) {
            BridgeRequest bridgeRequest = this.linkInfo;
            if (bridgeRequest != null) {
                str = bridgeRequest.getDisplayName();
            } else {
                str = "";
            }
            if (TextUtils.isEmpty(str)) {
                SettingsReader reader = this.extraInfo;
                if (reader != null) {
                    return reader.readLabel();
                }
                return str;
            }
            return str;
        }
        return (String) change.ipc$dispatch("210556", new Object[]{this});
    }

    @Override
    public int getLevel() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210543")) {
            BridgeRequest bridgeRequest = this.linkInfo;
            int level = 0;
            if (bridgeRequest != null) {
                level = bridgeRequest.getLevel();
            }
            if (level == 0) {
                SettingsReader reader = this.extraInfo;
                if (reader != null) {
                    return reader.readCount();
                }
            }
            return level;
        }
        return ((Integer) change.ipc$dispatch("210543", new Object[]{this})).intValue();
    }

    @Override
    public String getExtraName() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210576")) {
            SettingsReader reader = this.extraInfo;
            if (reader != null) {
                return reader.readName();
            }
            return "";
        }
        return (String) change.ipc$dispatch("210576", new Object[]{this});
    }

    @Override
    public boolean isRewarded() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210500")) {
            SettingsReader reader = this.extraInfo;
            if (reader != null) {
                return reader.readFlagThree();
            }
            return false;
        }
        return ((Boolean) change.ipc$dispatch("210500", new Object[]{this})).booleanValue();
    }

    @Override
    public String getTestToolSlotId() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210564")) {
            SettingsReader reader = this.extraInfo;
            if (reader != null) {
                Map<String, Object> readMap = reader.readMap();
                if (readMap != null) {
                    Object obj = readMap.get("testToolSlotId");
                    if (obj instanceof String) {
                        return (String) obj;
                    }
                }
            }
            return "";
        }
        return (String) change.ipc$dispatch("210564", new Object[]{this});
    }

    @Override
    public boolean isClickable() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210568")) {
            SettingsReader reader = this.extraInfo;
            if (reader != null) {
                return reader.readFlagFive();
            }
            return false;
        }
        return ((Boolean) change.ipc$dispatch("210568", new Object[]{this})).booleanValue();
    }

    @Override
    public Map<String, Object> getExtraMap() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210518")) {
            Map<String, Object> map = this.extraMap;
            if (map != null) {
                return map;
            }
            if (this.extraInfo != null) {
                this.extraMap = new ConcurrentHashMap<>();
                Map<String, Object> readMap = this.extraInfo.readMap();
                if (readMap != null && readMap.size() > 0) {
                    for (Map.Entry<String, Object> entry : readMap.entrySet()) {
                        // Entries with a null key or null value are skipped because
                        // ConcurrentHashMap rejects nulls with a NullPointerException.
                        if (!(entry.getKey() == null || entry.getValue() == null)) {
                            this.extraMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
            // The map is still null here only when extraInfo is null; an empty map is cached in
            // that case too, so a reader assigned afterwards is not consulted by this method.
            if (this.extraMap == null) {
                this.extraMap = new ConcurrentHashMap<>();
            }
            return this.extraMap;
        }
        return (Map) change.ipc$dispatch("210518", new Object[]{this});
    }

    @Override
    public boolean isPreload() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210424")) {
            SettingsReader reader = this.extraInfo;
            if (reader != null) {
                return reader.readFlagSix();
            }
            return false;
        }
        return ((Boolean) change.ipc$dispatch("210424", new Object[]{this})).booleanValue();
    }

    @Override
    public void setSlotType(int slotType) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210560")) {
            this.slotType = slotType;
        } else {
            change.ipc$dispatch("210560", new Object[]{this, new Integer(slotType)});
        }
    }

    @Override
    public String getAppId() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210552")) {
            BridgeRequest bridgeRequest = this.linkInfo;
            if (bridgeRequest != null) {
                return bridgeRequest.getTitle();
            }
            return null;
        }
        return (String) change.ipc$dispatch("210552", new Object[]{this});
    }

    @Override
    public boolean isSkippable() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210431")) {
            BridgeRequest bridgeRequest = this.linkInfo;
            if (bridgeRequest != null) {
                return bridgeRequest.isCallbackEnabled();
            }
            return false;
        }
        return ((Boolean) change.ipc$dispatch("210431", new Object[]{this})).booleanValue();
    }

    @Override
    public SparseArray<Object> getValueSparseArray() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210419")) {
            PluginValueSet pluginValueSet = this.valueSet;
            if (pluginValueSet != null) {
                return pluginValueSet.sparseArray();
            }
            return null;
        }
        return (SparseArray) change.ipc$dispatch("210419", new Object[]{this});
    }

    @Override
    public Map<String, Object> getExtras() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210534")) {
            BridgeRequest bridgeRequest = this.linkInfo;
            if (bridgeRequest != null) {
                return bridgeRequest.getExtras();
            }
            return null;
        }
        return (Map) change.ipc$dispatch("210534", new Object[]{this});
    }
}
