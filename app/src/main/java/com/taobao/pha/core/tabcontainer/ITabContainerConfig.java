package com.taobao.pha.core.tabcontainer;

import android.net.Uri;

/**
 * Host-supplied switches and settings read by the container. Storage calls isStorageEnabled on
 * every access, so that answer may change at runtime.
 */
public interface ITabContainerConfig {

    /**
     * Decided per referring URI, unlike the parameterless enableEntranceManifest switch.
     */
    boolean disableEntranceManifestWithUrl(Uri referer);
    /**
     * 是否开启新版 JS API
     * @return true 使用新版 Api，false 使用旧版 Api
     */
    boolean enableNewJSAPI();

    /**
     * 是否开启 tab container
     */
    boolean enable();

    /**
     * URL-specific form of enable(); the two are separate methods, so an implementation may answer
     * them differently.
     */
    boolean enable(Uri url);

    /**
     * 是否开启 Video
     */
    boolean enableVideo(String url);

    /**
     * 是否开启沉浸式
     *
     * @return true or false
     */
    boolean enableImmersive();

    /**
     * 降级超时时长
     */
    long downgradeTimeout();

    /**
     * 本次访问是否禁用原生打点
     *
     * @param url 页面地址
     * @return true 禁用 ，false 不禁用
     */
    boolean disableNativeStatistic(Uri url);

    /**
     * 是否启用 WebViewTemplate
     *
     * @return true if should use WebViewTemplate, and false if not.
     */
    boolean enableWebViewTemplate();

    /**
     * 获取 WebViewTemplate
     *
     * @return WebViewTemplate
     */
    String getWebViewTemplate();


    /**
     * 是否开启初始化检测
     *
     * @return true or false
     */
    boolean enableInitCheck();

    /**
     * 初始化检测时长
     *
     * @return 时长
     */
    int initCheckTimeout();

    /**
     * 是否降级
     */
    boolean shouldDowngrade();

    /**
     * 是否在黑名单中
     */
    boolean inBlackList(Uri url);

    /**
     * 判断是否启用 domain 安全策略
     *
     * @return true or false
     */
    boolean enableDomainSecurity();

    /**
     * 判断是否启用 Tab 栏的 header
     *
     * @param type tab type
     * @return true or false
     */
    boolean enableTabHeader(String type);

    /**
     * 判断是否启用预渲染
     *
     * @return true or false
     */
    boolean enablePreRender();

    /**
     * 判断是否开启入口 manifest
     *
     * @return true if should open; false if not
     */
    boolean enableEntranceManifest();

    /**
     * 获取相关配置
     *
     * @param group 字段分组
     * @param key   key
     * @return 字段值
     */
    String getConfig(String group, String key);


    /**
     * 是否开启 manifest 预取
     */
    boolean enableManifestPrefetch();

    /**
     * 是否开启 worker 预取
     */
    boolean enableWorkerPrefetch();

    /**
     * 获取 Manifest 预请求的 Url
     */
    String manifestPresets();

    /**
     * 是否开启 Manifest 降级机制
     */
    boolean shouldManifestDowngrade();

    /**
     * 是否启用 Manifest preset 功能
     */
    boolean enableManifestPreset();

    /**
     * 判断是否可以使用 SQLite 存储
     *
     * @return true 可用，false 不可用
     */
    boolean isStorageEnabled();

    /**
     * manifest 过期时间
     */
    double manifestExpireTime();

    /**
     * Separate from downgradeTimeout; the two must not be assumed equal or interchangeable.
     */
    long manifestDowngradeTimeout();
}
