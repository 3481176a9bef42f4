/*
 * Handles module requests for the video editor. The map's "action" entry chooses to show the
 * module named "module_name" with "module_bundle", close it, roll it back or commit it, all on the
 * editor module manager given at construction.
 */
package com.taobao.taopai.container.plugin.imp.editPlugin;

import android.os.Bundle;

import com.taobao.taopai.container.edit.module.EditorModuleManagerV2;
import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

public class VEModulePlugin implements IPlugin  {

    private EditorModuleManagerV2 mModuleManager;

    public VEModulePlugin(EditorModuleManagerV2 moduleManager) {
        mModuleManager = moduleManager;
    }

    @Override
    public void excute(Object params, PluginCallback callback) {
        Map paramsMap = (Map) params;
        String action = (String) paramsMap.get("action");
        String name = (String) paramsMap.get("module_name");
        Bundle bundle = (Bundle) paramsMap.get("module_bundle");
        if (action.equals("showCustomModule")) {
            // Only showing passes the callback to the manager. An action that matches none of
            // these branches does nothing.
            mModuleManager.showModule(name, bundle,callback);
        } else if (action.equals("closeCustomModule")) {
            mModuleManager.closeModule(name);
        } else if (action.equals("rollback")){
            mModuleManager.moduleRollback(name);
        } else if (action.equals("commit")){
            mModuleManager.moduleCommit(name);
        }
    }

    @Override
    public String getName() {
        return "plugin_video_editor_module";
    }
}
