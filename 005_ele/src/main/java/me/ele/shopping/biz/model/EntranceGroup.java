/*
 * Models a group of entrances parsed by Gson, with a template type, a title or title image hash,
 * an optional flash-sale countdown and a rank id. TemplateIds holds the wire strings, and
 * TemplateType binds each one to an enum constant through @SerializedName so Gson can map the
 * "template" field.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EntranceGroup implements Serializable {

    @SerializedName("template")
    private TemplateType template;

    @SerializedName("group_name")
    private String title;

    @SerializedName("entries")
    private List<Entrance> entrances;

    @SerializedName("group_name_image_hash")
    private String titleImageHash;

    /**
     * Holds only raw strings until loadRanges is called on it; before that, its getters report
     * zero seconds.
     */
    @SerializedName("countdown")
    private FlashSellCountdown flashSellTime;

    @SerializedName("rank_id")
    private String rankId;

    public TemplateType getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }

    public List<Entrance> getEntrances() {
        return entrances;
    }

    public String getTitleImageHash() {
        return titleImageHash;
    }

    public FlashSellCountdown getFlashSellTime() {
        return flashSellTime;
    }

    public String getRankId() {
        return rankId;
    }

    /**
     * These strings must match the server's "template" values exactly; renaming one stops that
     * template from being recognised.
     */
    public interface TemplateIds {
        String BIG_SALE_PROMOTION_TEMPLATE = "big_sale_promotion_template";
        String MAIN_TEMPLATE = "main_template";
        String RECOMMEND_TEMPLATE = "recommend_template";
        String RESTAURANT_TEMPLATE = "restaurant_template";
        String FOOD_TEMPLATE = "food_template";
        String SUSPENSION_TEMPLATE = "suspension_template";
        String FAVOURABLE_TEMPLATE = "favourable_template";
        String TRENDING_TEMPLATE = "trending_template";
        String SECONDARY_FOOD_TEMPLATE = "secondary_food_template";
        String SUPERMARKET_TEMPLATE = "supermarket_template";
        String SUPERMARKET_BANNER_TEMPLATE = "supermarket_banner_template";
        String FRESH_FRUIT_TEMPLATE = "fresh_fruit_template";
        String FRESH_FRUIT_BANNER_TEMPLATE = "fresh_fruit_banner_template";
        String MIDNIGHT_SNACK_TEMPLATE = "midnight_snack_template";
        String MIDNIGHT_SNACK_BANNER_TEMPLATE = "midnight_snack_banner_template";
        String BREAKFAST_BANNER_TEMPLATE = "breakfast_banner_template";
        String BOOM_CHEAP_FOOD_TEMPLATE = "boom_cheap_food_template";
        String NEW_USER_PRESENT_TEMPLATE = "new_user_present_template";
        String SVIP_TEMPLATE = "svip_template";
    }

    public enum TemplateType {
        @SerializedName(TemplateIds.BIG_SALE_PROMOTION_TEMPLATE) BIG_SALE_PROMOTION,
        @SerializedName(TemplateIds.MAIN_TEMPLATE) MAIN,
        /**
         * Constant names need not match the ids: "recommend_template" maps to CATEGORY_PROMOTION
         * and "midnight_snack_template" maps to SUPER. Gson matches on the annotation, not the
         * name.
         */
        @SerializedName(TemplateIds.RECOMMEND_TEMPLATE) CATEGORY_PROMOTION,
        @SerializedName(TemplateIds.RESTAURANT_TEMPLATE) SHOP,
        @SerializedName(TemplateIds.FOOD_TEMPLATE) FOOD,
        @SerializedName(TemplateIds.SUSPENSION_TEMPLATE) FLOATING_AD,
        @SerializedName(TemplateIds.FAVOURABLE_TEMPLATE) FAVORABLE,
        @SerializedName(TemplateIds.TRENDING_TEMPLATE) TRENDING,
        @SerializedName(TemplateIds.SECONDARY_FOOD_TEMPLATE) SECONDARY_FOOD_TEMPLATE,
        @SerializedName(TemplateIds.SUPERMARKET_TEMPLATE) SUPERMARKET,
        @SerializedName(TemplateIds.SUPERMARKET_BANNER_TEMPLATE) SUPERMARKET_BANNER,
        @SerializedName(TemplateIds.FRESH_FRUIT_TEMPLATE) FRESH,
        @SerializedName(TemplateIds.FRESH_FRUIT_BANNER_TEMPLATE) FRESH_BANNER,
        @SerializedName(TemplateIds.MIDNIGHT_SNACK_TEMPLATE) SUPER,
        @SerializedName(TemplateIds.MIDNIGHT_SNACK_BANNER_TEMPLATE) SUPER_BANNER,
        @SerializedName(TemplateIds.BREAKFAST_BANNER_TEMPLATE) BREAKFAST_BANNER,
        @SerializedName(TemplateIds.BOOM_CHEAP_FOOD_TEMPLATE) BOOM_CHEAP_FOOD,
        @SerializedName(TemplateIds.NEW_USER_PRESENT_TEMPLATE) NEW_USER_PRESENT,
        @SerializedName(TemplateIds.SVIP_TEMPLATE) SVIP,

        EXTRA_NOTICE,
        EXTRA_BANNER,
        EXTRA_RETAIL,
        EXTRA_NEAR_BY_SHOPS,
        EXTRA_DIVIDER,
        EXTRA_GOVERNMENT
    }
}
