/*
 * Names and describes a kind of page entry for reporting, with an optional level. Instances come
 * only from the of factories or the preset METRIC_NOTE_TYPE, and equality uses name and
 * description only.
 */
package me.ele.base.entry;

public class EntryType {

    public static final String BANNER = "Banner";
    public static final String CATEGORY_ENTRY = "品类入口";
    public static final String LOCATION_ENTRY = "定位入口";
    public static final String SEARCH_ENTRY = "搜索入口";
    public static final String FLOATING_LAYER = "活动浮层";
    public static final String NEARBY_SHOPS = "附近商家";
    public static final String HOME_BOTTOM_TAB = "首页下方tab";
    public static final String MALL_ENTRY = "商场入口";
    public static final String STICKER = "磁贴";
    public static final String SIMPLE_ENTRY = "简单入口";
    public static final String RESTAURANT_MODULE = "餐厅模块";
    public static final String FOOD_MODULE = "美食模块";
    public static final String HOT_SEARCH_RECOMMEND = "热搜词推荐";
    public static final String METRIC_NOTE = "指标说明";

    /**
     * Levels for the three-argument of. The two-argument form uses LEVEL_DEFAULT.
     */
    public static final int LEVEL_DEFAULT = 0;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;

    public static EntryType METRIC_NOTE_TYPE = new EntryType(METRIC_NOTE,
            "指标说明：使用率=点击UV/曝光UV；转化率=订单量/点击UV", LEVEL_TWO);

    private String name;
    private String description;
    private int level;

    /**
     * Private, so every instance is built through of or the preset field.
     */
    private EntryType(String name, String description, int level) {
        this.name = name;
        this.description = description;
        this.level = level;
    }

    /**
     * 参考 {@link EntryType#of(String, String, int)}
     */
    public static EntryType of(String name, String description) {
        return of(name, description, LEVEL_DEFAULT);
    }

    /**
     * 参考 {@link EntryType#LEVEL_ONE}
     * 参考 {@link EntryType#LEVEL_TWO}
     * 参考 {@link EntryType#LEVEL_DEFAULT}
     */
    public static EntryType of(String name, String description, int level) {
        return new EntryType(name, description, level);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Level is ignored, so of("Banner", "x", LEVEL_ONE) equals of("Banner", "x", LEVEL_TWO). A
     * null description equals only another null description. A null name throws
     * NullPointerException here and in hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EntryType type = (EntryType) o;

        if (!name.equals(type.name)) return false;
        return description != null ? description.equals(type.description) : type.description == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields as equals, so equal objects hash alike. A null description
        // counts as 0.
        int result = name.hashCode();
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }

}
