/*
 * Turns a JSON array of module configs into descriptors stored in a caller's map under their
 * "type" string, each also keeping its "name" and full config for property lookups. Outside code
 * can only get instances through fillIntoMap, which calls createFromJson for each element.
 */
package com.taobao.taopai.container.edit.module.descriptor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 每个Module的描述
 */
public final class ModuleDescriptor extends Descriptor {
    private static transient IpChange $ipChange;

    public static final String PROPERTY_IS_EDITABLE = "editable";

    public static final String PROPERTY_IS_AUTOSHOW = "autoshow";

    public final String moduleName;
    public final String typeName;

    static {
        ReportUtil.addClassCallTime(-1501370295);
    }

    public static void fillIntoMap(
            JSONArray array, HashMap<String, ModuleDescriptor> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139161")) {
            change.ipc$dispatch("139161", new Object[]{array, map});
            return;
        }
        if (array == null) {
            return;
        }
        // Elements that are not JSON objects come back null from optJSONObject and are skipped. A
        // later entry with the same type replaces an earlier one, so two entries of type "text"
        // leave only the second in the map.
        for (int i = 0; i < array.length(); i++) {
            ModuleDescriptor moduleDescriptor = createFromJson(array.optJSONObject(i));
            if (moduleDescriptor != null) {
                map.put(moduleDescriptor.typeName, moduleDescriptor);
            }
        }
    }

    private static ModuleDescriptor createFromJson(JSONObject object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139130")) {
            return (ModuleDescriptor) change.ipc$dispatch("139130", new Object[]{object});
        }
        if (object == null) {
            return null;
        }
        return new ModuleDescriptor(object);
    }

    private ModuleDescriptor(JSONObject object) {
        super(object);
        // optString without a default yields an empty string when the key is missing, so a module
        // lacking "type" is stored under the empty key.
        this.moduleName = object.optString("name");
        this.typeName = object.optString("type");
    }
}
