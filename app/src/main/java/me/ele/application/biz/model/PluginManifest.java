/*
 * Maps a manifest of web plugins, made of an overall md5 and a plugin list, onto WebPluginModel.
 * toPluginModel converts each PluginInfo through toPlugin and collects the results under the
 * manifest's md5.
 */
package me.ele.application.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import com.baidu.waimai.wmwebplugin.model.WebPluginModel;

public class PluginManifest {

    @SerializedName("md5")
    private String md5;

    @SerializedName("plugin_list")
    private List<PluginInfo> plugins;

    public WebPluginModel toPluginModel() {
        // Returns null rather than an empty model when the md5 is missing or the plugin list is
        // null or empty.
        if (md5 == null || plugins == null || plugins.isEmpty()) {
            return null;
        }
        List<WebPluginModel.WebPluginUpdateBean> list = new ArrayList<>();
        for (PluginInfo info : plugins) {
            list.add(info.toPlugin());
        }
        WebPluginModel model = new WebPluginModel();
        model.setMd5(md5);
        model.setPluginList(list);
        return model;
    }

    public static class PluginInfo {

        @SerializedName("md5")
        private String md5;

        @SerializedName("plugin_id")
        private String pluginId;

        @SerializedName("url")
        private String url;

        @SerializedName("intro")
        private String intro;

        /**
         * Copies md5, plugin id and url; intro is read from JSON but not carried over.
         */
        public WebPluginModel.WebPluginUpdateBean toPlugin() {
            WebPluginModel.WebPluginUpdateBean plugin = new WebPluginModel.WebPluginUpdateBean();
            plugin.setPluginId(pluginId);
            plugin.setUrl(url);
            plugin.setMd5(md5);
            return plugin;
        }
    }

}
