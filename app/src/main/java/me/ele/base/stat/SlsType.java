/*
 * Deprecated set of SLS log categories, each paired with the lowercase name returned by getName;
 * CUSTOM's name is "trace", not its constant name.
 */
package me.ele.base.stat;

/**
 * @description 按照业务粗略划分的SLS日志类型
 */
@Deprecated
public enum SlsType {
    PAGE("page"),//页面浏览
    COUNT("count"),//SLS计数统计
    TIMING("timing"),//SLS计时统计
    NETWORK("network"),//网络性能统计
    WEBIMAGE("web_image"),//WH5页面首屏相关数据收集
    MONITOR("monitor"),
    CUSTOM("trace");//自定义SLS日志

    private String name;

    SlsType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
