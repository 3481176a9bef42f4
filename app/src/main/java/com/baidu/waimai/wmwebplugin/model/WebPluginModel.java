/*
 * Holds an update response: an overall MD5 plus a list of per-plugin entries, each giving the
 * plugin id, download URL and archive MD5 that updatePlugin consumes.
 */
package com.baidu.waimai.wmwebplugin.model;

import java.util.List;

/**
 * 网页插件更新数据模型
 */
public class WebPluginModel {

    /**
     * 整体插件md5
     */
    private String md5;

    /**
     * 插件列表
     */
    private List<WebPluginUpdateBean> plugin_list;

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }

    public List<WebPluginUpdateBean> getPluginList() {
        return plugin_list;
    }

    public void setPluginList(List<WebPluginUpdateBean> plugin_list) {
        this.plugin_list = plugin_list;
    }

    /**
     * The snake_case field names differ from the accessor names; a field-based mapper such as Gson
     * reads the JSON keys plugin_id, url and md5 straight into these fields.
     */
    public static class WebPluginUpdateBean {

        /**
         * 插件id
         */
        private String plugin_id;

        /**
         * 插件下载地址
         */
        private String url;

        /**
         * 插件md5值，用于验证完整性
         */
        private String md5;

        public void setPluginId(String plugin_id) {
            this.plugin_id = plugin_id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getPluginId() {
            return plugin_id;
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }
    }

}
