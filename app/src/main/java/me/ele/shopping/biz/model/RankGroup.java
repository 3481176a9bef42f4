/*
 * Carries one home-page section as parsed by Gson: the template that renders it, its title and
 * rank id, and the Entrance tiles it contains. It also holds a weight that places the section
 * among other Rankable items.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of a group of entrances; getRankingWeight fulfils Rankable.
 */
public class RankGroup implements Serializable, Rankable {

    /**
     * Gson matches the JSON string to an enum constant name exactly, e.g. "MAIN". A string
     * matching no constant yields null, so callers must handle a null template.
     */
    @SerializedName("template")
    private TemplateType template;

    /**
     * Primitive, so a group without ranking_weight ranks with weight 0.
     */
    @SerializedName("ranking_weight")
    private int rankingWeight;

    @SerializedName("group_name")
    private String title;

    /**
     * Filled from the entries key. It is null when the key is absent and keeps the order given in
     * the JSON.
     */
    @SerializedName("entries")
    private List<Entrance> entrances;

    @SerializedName("rank_id")
    private String rankId;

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

    public List<Entrance> getEntrances() {
        return entrances;
    }

    public String getRankId() {
        return rankId;
    }

    public enum TemplateType {
        BIG_SALE_PROMOTION, MAIN, LOCAL_LIFE, SVIP, FIND_DISCOUNT, ENJOY_QUALITY, SUPER_SALE_PROMOTION, NEARBY_BOUGHT, BRAND_SHOP, SELF_PICK_UP, HOME_BANNER, EXTRA_NEAR_BY_SHOPS, FLOATING_AD, SUPER, EXTRA_NOTICE, SUPER_BANNER, PERSONAL_RECOM, DYNAMIC;
    }

    /**
     * Interface fields are implicitly public static final, so these are plain string constants
     * with no link to TemplateType.
     */
    public interface TemplateIds {
        String supermarketTemplate = "supermarket_template";
        String supermarketBannerTemplate = "supermarket_banner_template";
        String freshFruitTemplate = "fresh_fruit_template";
        String freshFruitBannerTemplate = "fresh_fruit_banner_template";
        String midnightSnackTemplate = "midnight_snack_template";
        String midnightSnackBannerTemplate = "midnight_snack_banner_template";
    }
}
