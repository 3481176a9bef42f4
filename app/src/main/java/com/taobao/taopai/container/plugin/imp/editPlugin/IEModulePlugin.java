/*
 * Plugin that reads a map with "action", "module_name" and "module_bundle" entries and sends one
 * of four module operations to the module manager given at construction. It then echoes the same
 * map back through the plugin callback.
 */
package com.taobao.taopai.container.plugin.imp.editPlugin;

import android.os.Bundle;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.image.EditorImageModuleManager;
import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

public class IEModulePlugin implements IPlugin{
    private EditorImageModuleManager mModuleManager;

    static {
        ReportUtil.addClassCallTime(-2118888958);
        ReportUtil.addClassCallTime(-1731273996);
    }

    public IEModulePlugin(EditorImageModuleManager moduleManager){
        mModuleManager=moduleManager;
    }

    @Override
    public String getName() {
        return "plugin_image_editor_module";
    }

    @Override
    public void excute(Object o, PluginCallback callback) {
        // The input must be a Map; the bundle is read even for the close actions, which use only
        // the name.
        Map map= (Map) o;
        String action= (String) map.get("action");
        String name=(String) map.get("module_name");
        Bundle data=(Bundle) map.get("module_bundle");
        if(action.equals("showCustomModule")){
            mModuleManager.showModule(name,data);
        }else if(action.equals("closeCustomModule")){
            mModuleManager.closeModule(name);
        }else if(action.equals("closePanelModule")){
            mModuleManager.closePanelModule(name);
        }else if(action.equals("showOverlayModule")){
            mModuleManager.showOverlayModule(name,data);
        }
        // Also reached for an unrecognized action, so the caller still gets its map back even when
        // no module call was made.
        callback.callback(o);
    }
}
