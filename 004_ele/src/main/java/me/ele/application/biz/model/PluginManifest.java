package me.ele.application.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.PluginModel;

public class PluginManifest {

    @SerializedName("md5")
    private String md5;

    @SerializedName("plugin_list")
    private List<PluginInfo> plugins;

    /**
     * Returns null when md5 is missing or the list is null or empty, so callers must check for
     * null.
     */
    public PluginModel toPluginModel() {
        if (md5 == null || plugins == null || plugins.isEmpty()) {
            return null;
        }
        List<PluginModel.Plugin> list = new ArrayList<>();
        for (PluginInfo info : plugins) {
            // Each entry keeps only id, url and md5; intro is dropped.
            list.add(info.toPlugin());
        }
        return new PluginModel(md5, list);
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

        public PluginModel.Plugin toPlugin() {
            return new PluginModel.Plugin(pluginId, url, md5);
        }
    }

}
