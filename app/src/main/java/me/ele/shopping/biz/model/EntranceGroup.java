/*
 * Holds one group of entrance items read from JSON through Gson's SerializedName mapping, with its
 * rank id, weight, template kind and group name, all read-only after parsing. TemplateType lists
 * the kinds Gson matches the "template" value against, and TemplateNames holds separate string
 * template names.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Sorted through Rankable by rankingWeight. The entries list stays null when the "entries" key is
 * missing.
 */
public class EntranceGroup implements Serializable, Rankable {

    @SerializedName("entries")
    private List<EntranceItem> entrances;

    @SerializedName("rank_id")
    private String rankId;

    /**
     * A missing "ranking_weight" key leaves the int default of 0.
     */
    @SerializedName("ranking_weight")
    private int rankingWeight;

    /**
     * Gson matches the JSON string against the constant names exactly, such as "MAIN"; an unknown
     * value leaves this field null, so callers reading getTemplate must allow for null.
     */
    @SerializedName("template")
    private TemplateType template;

    /**
     * The group name from "group_name"; it may be null when that key is missing.
     */
    @SerializedName("group_name")
    private String title;

    @Override
    public int getRankingWeight() {
        return rankingWeight;
    }

    public TemplateType getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }

    public List<EntranceItem> getEntrances() {
        return entrances;
    }

    public String getRankId() {
        return rankId;
    }

    public enum TemplateType {
        BIG_SALE_PROMOTION,
        MAIN,
        LOCAL_LIFE,
        SVIP,
        FIND_DISCOUNT,
        ENJOY_QUALITY,
        SUPER_SALE_PROMOTION,
        NEARBY_BOUGHT,
        BRAND_SHOP,
        SELF_PICK_UP,
        HOME_BANNER,
        EXTRA_NEAR_BY_SHOPS,
        FLOATING_AD,
        SUPER,
        EXTRA_NOTICE,
        SUPER_BANNER,
        PERSONAL_RECOM,
        DYNAMIC,
        // Used by HomeApi's home layout; appended so the constants above keep their ordinals.
        SHOP,
        FAVORABLE,
        BOOM_CHEAP_FOOD,
        NEW_USER_PRESENT,
        EXTRA_BANNER,
        EXTRA_RETAIL,
        EXTRA_DIVIDER,
        EXTRA_GOVERNMENT
    }

    /**
     * These are implicitly public static final strings, and no shown code ties them to a
     * TemplateType constant.
     */
    public interface TemplateNames {
        String supermarketTemplate = "supermarket_template";
        String supermarketBannerTemplate = "supermarket_banner_template";
        String freshFruitTemplate = "fresh_fruit_template";
        String freshFruitBannerTemplate = "fresh_fruit_banner_template";
        String midnightSnackTemplate = "midnight_snack_template";
        String midnightSnackBannerTemplate = "midnight_snack_banner_template";
    }

}
