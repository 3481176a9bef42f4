package me.ele.newretail.submit.cache;

/**
 * 缓存生命周期类型
 */
public class CacheScope {
    //当前有效的生命周期
    public static final String SINGLE = "single";
    //当前页面
    public static final String PAGE = "page";
    //当前店铺
    public static final String SHOP = "shop";
}
