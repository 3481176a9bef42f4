/*
 * Holds one ad slot's settings as plain mutable public fields behind AdSettings getters and
 * setters, with no validation or cross-field logic. Each accessor first lets the static $ipChange
 * hook take the call when AndroidInstantRuntime.support accepts its key, and otherwise reads or
 * writes its field directly. Defaults are a retry count of 1, click and impression counts of 0, a
 * render type of 2, enabled false, and null for the strings and the JSON object.
 */
package com.lorradex.cache2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

import org.json.JSONObject;

@VersionInfo(version = {0, 1, 1970, 39})
public class AdSettingsImpl implements AdSettings {
    // Static hook shared by all instances; a dispatched call passes this plus the boxed arguments
    // to ipc$dispatch and casts the result back to the declared type.
    private static transient IpChange $ipChange;
    // Held by reference: setExtraJson stores the given object itself, so later edits made through
    // either reference are visible to the other.
    public JSONObject extraJson;
    public String slotId;
    public String name;
    // No setter in this class writes this field, so isEnabled reports false unless the public
    // field is assigned directly.
    public boolean enabled;
    public String landingUrl;
    public int priority;
    // getRetryCount returns 1 until setRetryCount changes it.
    public int retryCount = 1;
    // Both counters are plain ints replaced wholesale by their setters; nothing in this class
    // increments them.
    public int clickCount = 0;
    public int impressionCount = 0;
    // Defaults to 2 until setRenderType is called, and the setter accepts any int.
    public int renderType = 2;

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210520")) {
            return this.name;
        }
        return (String) change.ipc$dispatch("210520", new Object[]{this});
    }

    @Override
    public void setName(String str) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210524")) {
            this.name = str;
        } else {
            change.ipc$dispatch("210524", new Object[]{this, str});
        }
    }

    @Override
    public void setPriority(int priority) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210527")) {
            this.priority = priority;
        } else {
            // The int is boxed because ipc$dispatch receives its arguments as an Object array.
            change.ipc$dispatch("210527", new Object[]{this, new Integer(priority)});
        }
    }

    @Override
    public int getPriority() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210433")) {
            return this.priority;
        }
        return ((Integer) change.ipc$dispatch("210433", new Object[]{this})).intValue();
    }

    @Override
    public int getRetryCount() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210504")) {
            return this.retryCount;
        }
        return ((Integer) change.ipc$dispatch("210504", new Object[]{this})).intValue();
    }

    @Override
    public void setRetryCount(int retryCount) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210453")) {
            this.retryCount = retryCount;
        } else {
            change.ipc$dispatch("210453", new Object[]{this, new Integer(retryCount)});
        }
    }

    @Override
    public void setClickCount(int clickCount) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210509")) {
            this.clickCount = clickCount;
        } else {
            change.ipc$dispatch("210509", new Object[]{this, new Integer(clickCount)});
        }
    }

    @Override
    public int getClickCount() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210404")) {
            return this.clickCount;
        }
        return ((Integer) change.ipc$dispatch("210404", new Object[]{this})).intValue();
    }

    @Override
    public int getImpressionCount() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210481")) {
            return this.impressionCount;
        }
        return ((Integer) change.ipc$dispatch("210481", new Object[]{this})).intValue();
    }

    @Override
    public void setImpressionCount(int impressionCount) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210410")) {
            this.impressionCount = impressionCount;
        } else {
            change.ipc$dispatch("210410", new Object[]{this, new Integer(impressionCount)});
        }
    }

    @Override
    public String getSlotId() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210422")) {
            return this.slotId;
        }
        return (String) change.ipc$dispatch("210422", new Object[]{this});
    }

    @Override
    public void setSlotId(String str) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210469")) {
            this.slotId = str;
        } else {
            change.ipc$dispatch("210469", new Object[]{this, str});
        }
    }

    @Override
    public boolean isEnabled() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210475")) {
            return this.enabled;
        }
        return ((Boolean) change.ipc$dispatch("210475", new Object[]{this})).booleanValue();
    }

    @Override
    public void setRenderType(int renderType) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210487")) {
            this.renderType = renderType;
        } else {
            change.ipc$dispatch("210487", new Object[]{this, new Integer(renderType)});
        }
    }

    @Override
    public int getRenderType() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210493")) {
            return this.renderType;
        }
        return ((Integer) change.ipc$dispatch("210493", new Object[]{this})).intValue();
    }

    @Override
    public void setExtraJson(JSONObject json) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210531")) {
            this.extraJson = json;
        } else {
            change.ipc$dispatch("210531", new Object[]{this, json});
        }
    }

    @Override
    public JSONObject getExtraJson() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210398")) {
            return this.extraJson;
        }
        return (JSONObject) change.ipc$dispatch("210398", new Object[]{this});
    }

    @Override
    public void setLandingUrl(String str) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210515")) {
            this.landingUrl = str;
        } else {
            change.ipc$dispatch("210515", new Object[]{this, str});
        }
    }

    @Override
    public String getLandingUrl() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "210498")) {
            return this.landingUrl;
        }
        return (String) change.ipc$dispatch("210498", new Object[]{this});
    }
}
