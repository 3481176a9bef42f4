package me.ele.component.pops2.request;

import me.ele.component.pops2.config.PopupSpec;

/**
 * 弹窗请求监听接口
 */
public interface PopupListener {

    /**
     * 弹窗数据请求完成
     *
     * @param popupSpec 弹窗数据配置
     * @param record    时间记录器
     */
    void a(PopupSpec popupSpec, TimeCostRecorder record);

    /**
     * 是否尝试缓存
     *
     * @param isTryFetchCache 是否尝试从缓存获取
     * @param popupSpec       弹窗数据配置
     */
    void b(boolean isTryFetchCache, PopupSpec popupSpec);

    /**
     * 缓存返回结果
     *
     * @param isFetchCacheSuccess 是否从缓存返回结果
     * @param popupSpec           弹窗数据配置
     */
    void a(boolean isFetchCacheSuccess, PopupSpec popupSpec);

    /**
     * 是否进行提前预加载
     *
     * @param isPreload 是否进行提前加载
     * @param popupSpec 弹窗数据配置
     */
    void c(boolean isPreload, PopupSpec popupSpec);

}
