package me.ele.newretail.common;

/**
 * ART统计收点的Key。
 */

public class TraceKeys {
    /**
     * preload的网络请求耗时
     */
    public static final String preLoadRequestTrace = "retailShopPreLoadRequest";
    /**
     * 商超页面从点击打开到首页tab可操作时间
     */
    public static final String retailShopAllDurationTrace = "retailShopAllDuration";
    /**
     * 闪购天气等muise扩展组建加载耗时
     */
    public static final String initMuiseTrace = "initMuise";
    /**
     * 闪购分类等页面网络请求耗时
     */
    public static final String webRequestTrace = "webRequest";
    /**
     * 闪购分类等页面渲染耗时。
     */
    public static final String webRenderTrace = "webRender";
}
