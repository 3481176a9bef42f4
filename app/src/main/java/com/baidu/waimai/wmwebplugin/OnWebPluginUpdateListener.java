/*
 * Callbacks for one plugin update; WebPluginUpdateTask posts one of them to the main thread after
 * running.
 */
package com.baidu.waimai.wmwebplugin;

import com.baidu.waimai.wmwebplugin.model.WebPluginModel;

/**
 * Web动态组件更新监听
 */
public interface OnWebPluginUpdateListener{

    void onUpdateSuccess(WebPluginModel.WebPluginUpdateBean updateBean);

    void onUpdateFailure(WebPluginModel.WebPluginUpdateBean updateBean);
}
