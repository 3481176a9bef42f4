/*
 * Builds a group descriptor from one JSON object. Its display strings (name, group, category,
 * showType, autoShowType) are copied into fields, and its "modules" array is turned into
 * ModuleDescriptors held in a private map keyed by module type. createFromJson is the only public
 * way to build one, and getModuleByType is the only lookup into that map.
 */
package com.taobao.taopai.container.edit.module.descriptor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 每个Module的聚合信息。
 */
public final class ModuleGroupDescriptor extends Descriptor {
    private static transient IpChange $ipChange;

    public static final String CATEGORY_DEFAULT = "default";

    /**
     * 分类的名字，来表达业务上的一个分类。
     */
    public static final String PROPERTY_CATEGORY = "category";

    /**
     * 分组名字。
     */
    public static final String PROPERTY_GROUP_NAME = "group";

    /**
     * view的类型。
     */
    public static final String PROPERTY_SHOW_TYPE = "showType";

    /**
     * view的名字。
     */
    public static final String PROPERTY_SHOW_NAME = "name";

    public static final String PROPERTY_ICON = "icon";

    public static final String PROPERTY_AUTOSHOW_TYPE = "autoShowType";

    /**
     * Each of these is read with optString and is an empty string, not null, when its key is
     * absent.
     */
    public final String showName;
    public final String groupName;
    public final String category;
    public final String showType;
    public final String autoShowType;
    private final HashMap<String, ModuleDescriptor> mModules = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(501200564);
    }

    private ModuleGroupDescriptor(JSONObject object) {
        super(object);
        this.showName = object.optString(PROPERTY_SHOW_NAME);
        this.groupName = object.optString(PROPERTY_GROUP_NAME);
        this.category = object.optString(PROPERTY_CATEGORY);
        this.showType = object.optString(PROPERTY_SHOW_TYPE);
        this.autoShowType = object.optString(PROPERTY_AUTOSHOW_TYPE);
    }

    public static ModuleGroupDescriptor createFromJson(JSONObject object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139125")) {
            return (ModuleGroupDescriptor) change.ipc$dispatch("139125", new Object[]{object});
        }
        // A null input yields a null group rather than an empty one, so callers must check the
        // result.
        if (object == null) {
            return null;
        }

        // A missing or non-array "modules" value leaves the group with no modules, so every
        // getModuleByType call then returns null.
        JSONArray array = object.optJSONArray("modules");
        ModuleGroupDescriptor moduleGroupDescriptor = new ModuleGroupDescriptor(object);
        if (array != null) {
            ModuleDescriptor.fillIntoMap(array, moduleGroupDescriptor.mModules);
        }
        return moduleGroupDescriptor;
    }

    public final ModuleDescriptor getModuleByType(String typeName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139131")) {
            return (ModuleDescriptor) change.ipc$dispatch("139131", new Object[]{this, typeName});
        }
        // Returns null for an unknown type; duplicate types in the config resolve to the last one
        // listed.
        return mModules.get(typeName);
    }
}
