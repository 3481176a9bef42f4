package com.taobao.android.searchbaseframe.config;

/**
 * 插件访问器，便于搜索框架调用插件功能。
 */
public interface PluginVisitor {
    /**
     * 对传入的插件配置进行设置。
     */
    void apply(PluginConfigurer configurer);
}
