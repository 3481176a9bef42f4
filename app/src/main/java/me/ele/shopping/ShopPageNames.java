/*
 * Defines fixed string names for app pages, each a lower-case word or words joined by underscores;
 * the class only carries these constants.
 */
package me.ele.shopping;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ShopPageNames {

    static {
        // Reading these compile-time string constants doesn't initialize the class, so this call
        // needs some other trigger.
        ReportUtil.addClassCallTime(-1387848859);
    }

    private ShopPageNames() {
    }

    public static final String HOME = "home";

    /**
     * 商家列表
     */
    public static final String SHOP_LIST = "shop_list";

    /**
     * 商家详情
     */
    public static final String SHOP_DETAIL = "shop_detail";

    /**
     * 搜索
     */
    public static final String SEARCH = "search";

    /**
     * 商品详情
     */
    public static final String FOOD_DETAIL = "food_detail";

    public static final String SHOP_RATINGS = "shop_ratings";
}
