/*
 * Gson maps one block of search feed JSON onto this model: a code string, a list of entities that
 * can carry a price tag and description tags, a meta section and tracking parameters. The three
 * local flags are app state with no serialized name attached.
 */
package me.ele.search.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class BDXFeeds {

    /**
     * Gson fills the fields inherited from HotKeywordResponse.Meta and these two from the same
     * JSON object.
     */
    public static class Meta extends HotKeywordResponse.Meta {
        @SerializedName("subTitleMore")
        public String subTitleMore;

        @SerializedName("id")
        public String id;
    }

    /**
     * All three values stay as strings exactly as received, so any number formatting or parsing
     * happens elsewhere.
     */
    public static class PriceTag {
        @SerializedName("price")
        public String price;
        @SerializedName("priceSurfix")
        public String priceSurfix;
        @SerializedName("originalPrice")
        public String originalPrice;
    }

    public static class Entity extends HotKeywordResponse.Entity {
        @SerializedName("priceTag")
        public PriceTag priceTag;
        @SerializedName("description")
        public List<HotKeywordResponse.SgTag> description;

    }

    /**
     * These are known values of the code field, but nothing in this class checks the field against
     * them.
     */
    public static class Code_String {
        public static final String FEED_VERTICAL_CARD = "FEED_VERTICAL_CARD";
        public static final String FEED_HORIZONTAL_CARD = "FEED_HORIZONTAL_CARD";
        public static final String FEED_WORD_VERTICAL_CARD = "FEED_WORD_VERTICAL_CARD";
        public static final String FEED_COMPACT_CARD = "FEED_COMPACT_CARD";
    }

    public static class Code_ReusedMode {
        public static final String FEED_MODE = "feed";
        public static final String TAB_MODE = "tab";
    }

    @SerializedName("code")
    public String code;
    @SerializedName("entities")
    public List<Entity> entities;
    @SerializedName("meta")
    public Meta meta;
    @SerializedName("tItemType")
    public String tItemType;

    /**
     * This stays null when the JSON has no trackParams key, because no default is assigned.
     */
    @SerializedName("trackParams")
    public HashMap<String, String> trackParams;

    /**
     * Gson can call the implicit no-argument constructor, so each new instance starts with this
     * flag set to true.
     */
    public boolean localFlagNeedRefresh = true;
    public boolean localFlagIsFirstScreen = false;//记录当前结果是否是第一屏
    public boolean localFlagIsSecondShow = false;//记录当前结果是否是二屏

}
