package com.baidu.waimai.wmwebplugin.model;

import java.util.List;

/**
 * 网页插件配置数据模型: the pages that one plugin's config file lists.
 */
public class WebPluginConfigModel {

    /**
     * 页面列表
     */
    private List<Pages> pages;

    public List<Pages> getPages() {
        return pages;
    }

    public static class Pages {

        /**
         * 页面名称
         */
        private String name;

        /**
         * 页面文件，相对插件目录
         */
        private String file;

        /**
         * 页面是否需要登录：空或"0"为不需要
         */
        private String login;

        public String getName() {
            return name;
        }

        public String getFile() {
            return file;
        }

        public String getLogin() {
            return login;
        }
    }
}
