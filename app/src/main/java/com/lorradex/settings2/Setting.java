/*
 * Holds one setting as public mutable fields: a key, a name, an enabled flag, a level, a priority
 * and a JSON params object. Each accessor first offers the call to the static $ipChange hook. It
 * reads or writes its own field only when the hook does not accept it. On its own path, getParams
 * fills in an empty JSONObject, so it does not return null.
 */
package com.lorradex.settings2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.annotation.VersionInfo;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 1427, 23})
public class Setting {

    public String key;
    public String name;
    public boolean enabled;
    public int level;
    // May be null after construction, and code that reads this field directly can still see null.
    public JSONObject params;
    public int priority;

    public Setting(String key, String name, boolean enabled, int level, JSONObject params, int priority) {
        this.key = key;
        this.name = name;
        this.enabled = enabled;
        this.level = level;
        this.params = params;
        this.priority = priority;
    }

    /**
     * 获取参数，为空时先创建一个空的JSONObject
     *
     * @return 参数对象，不为null
     */
    public JSONObject getParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "216551")) {
            return (JSONObject) change.ipc$dispatch("216551", new Object[]{this});
        }
        if (this.params == null) {
            // The new object is stored, so later calls and edits made through the returned object
            // share one instance.
            this.params = new JSONObject();
        }

        return this.params;
    }

    public String getKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "216520")) {
            return (String) change.ipc$dispatch("216520", new Object[]{this});
        }
        return key;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "216541")) {
            return (String) change.ipc$dispatch("216541", new Object[]{this});
        }
        return name;
    }

    public boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "216512")) {
            return ((Boolean) change.ipc$dispatch("216512", new Object[]{this})).booleanValue();
        }
        return enabled;
    }

    public int getLevel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "216529")) {
            return ((Integer) change.ipc$dispatch("216529", new Object[]{this})).intValue();
        }
        return level;
    }

    // This is the only setter shown, so other fields change through direct field access.
    public void setLevel(int level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "216559")) {
            change.ipc$dispatch("216559", new Object[]{this, Integer.valueOf(level)});
            return;
        }
        this.level = level;
    }

    // This field is never assigned in this class, and every method falls through to its plain
    // field logic when support does not accept it.
    private static transient IpChange $ipChange;

}
