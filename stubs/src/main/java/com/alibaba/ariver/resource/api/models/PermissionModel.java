// Stand-in for the mini-app kernel's resource models (com.alibaba.ariver.resource.api.models): the kernel is not had here.
package com.alibaba.ariver.resource.api.models;

import java.util.Set;

import com.alibaba.fastjson.JSONObject;

/** The permissions an app or plugin declares. */
public class PermissionModel {
    private JSONObject nativeApiScopeConfig;

    /** The model of a declared permission object, or null for none. */
    public static PermissionModel generateFromJSON(JSONObject permission) {
        if (permission == null) return null;
        PermissionModel model = new PermissionModel();
        model.setNativeApiScopeConfig(permission.getJSONObject("nativeApiScopeConfig"));
        return model;
    }

    public JSONObject getNativeApiScopeConfig() {
        return nativeApiScopeConfig;
    }

    public void setNativeApiScopeConfig(JSONObject nativeApiScopeConfig) {
        this.nativeApiScopeConfig = nativeApiScopeConfig;
    }

    public Set<String> getValidDomains() { return null; }
}
