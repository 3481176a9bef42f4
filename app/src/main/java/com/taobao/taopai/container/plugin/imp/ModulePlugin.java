/*
 * Routes a map request to the inherited module manager: the "action" entry decides whether the
 * module named "module_name" is shown with "module_bundle" or closed, and any other action does
 * nothing.
 */
package com.taobao.taopai.container.plugin.imp;

import android.os.Bundle;

import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

public class ModulePlugin extends AbstractRecordPlugin {

    @Override
    public void excute(Object params, IPlugin.PluginCallback callback) {
        Map paramsMap = (Map) params;
        String action = (String) paramsMap.get("action");
        String name = (String) paramsMap.get("module_name");
        Bundle bundle = (Bundle) paramsMap.get("module_bundle");
        // The map must hold a non-null "action" string.
        if (action.equals("showCustomModule")) {
            mModuleManager.showModule(name, bundle);
        } else if (action.equals("closeCustomModule")) {
            mModuleManager.closeModule(name);
        }
    }

    @Override
    public String getName() {
        return "plugin_module";
    }
}
