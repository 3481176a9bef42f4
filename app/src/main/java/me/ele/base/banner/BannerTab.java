/*
 * Holds a banner tab's label, description and a type code that tells default, secondary and
 * metric-explanation tabs apart. Instances come from the factory methods or the shared METRIC_INFO
 * constant. Equality and hashing use the label and description only.
 */
package me.ele.base.banner;

public class BannerTab {
    public static final String BANNER_TAG = "Banner";

    public static final String CATEGORY_ENTRY = "品类入口";
    public static final String LOCATION_ENTRY = "定位入口";
    public static final String SEARCH_ENTRY = "搜索入口";
    public static final String ACTIVITY_FLOAT = "活动浮层";
    public static final String NEARBY_SHOP = "附近商家";
    public static final String HOME_BOTTOM_TAB = "首页下方tab";
    public static final String MALL_ENTRY = "商场入口";
    public static final String MAGNET_TILE = "磁贴";
    public static final String SIMPLE_ENTRY = "简单入口";
    public static final String RESTAURANT_MODULE = "餐厅模块";
    public static final String FOOD_MODULE = "美食模块";
    public static final String HOT_SEARCH_RECOMMEND = "热搜词推荐";

    public static final String METRIC_DESC = "指标说明";

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SECONDARY = 1;
    public static final int TYPE_METRIC = 2; // 指标说明

    /**
     * A single shared tab of type TYPE_METRIC whose description explains how the usage and
     * conversion rates are computed.
     */
    public static BannerTab METRIC_INFO = new BannerTab(METRIC_DESC,
            "指标说明：使用率=点击UV/曝光UV；转化率=订单量/点击UV", TYPE_METRIC);

    private String label;
    private String description;
    private int type;

    /**
     * Private, so instances come only from the factories or METRIC_INFO.
     */
    private BannerTab(String label, String description, int type) {
        this.label = label;
        this.description = description;
        this.type = type;
    }

    /**
     * Always gives the tab TYPE_DEFAULT.
     */
    public static BannerTab create(String label, String description) {
        return new BannerTab(label, description, TYPE_DEFAULT);
    }

    public static BannerTab createWithType(String label, String description, int type) {
        return new BannerTab(label, description, type);
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }


    /**
     * Two tabs with the same label and description are equal even if their types differ. The label
     * must be non-null, or the call throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BannerTab bannerTab = (BannerTab) o;

        if (!label.equals(bannerTab.label)) {
            return false;
        }
        return description != null ? description.equals(bannerTab.description) : bannerTab.description == null;
    }

    @Override
    public int hashCode() {
        int result = label.hashCode();
        // Combines the same two fields as equals with the usual multiplier of 31; a null
        // description contributes 0.
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }
}
