/*
 * Stores the most recent non-null data and hands the stored value to the callback on every call,
 * so a call with null returns what was stored earlier, or null if nothing has been stored yet.
 */
package com.taobao.taopai.container.plugin.imp;

import com.taobao.taopai.container.plugin.IPlugin;

public class BindAreaPlugin implements IPlugin {
    Object cacheObject;

    @Override
    public void excute(Object data, PluginCallback callback) {
        if (data != null)
            cacheObject = data;
        callback.callback(cacheObject);
    }

    @Override
    public String getName() {
        return "plugin_bindArea";
    }
}
