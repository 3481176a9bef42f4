/*
 * Serializable data model for a search suggestion response: a list of cards plus ranking and
 * guide-tracking strings and template metadata. Each Card's code is a card type string like the
 * CARD_TYPE constants, trackInfo carries its click and exposure events, and content holds what is
 * shown. Tags in content are TagInfo2 objects, which SearchTagHelper converts to SearchSupportTag,
 * using styleType and extension to choose split tag styling.
 */
package me.ele.search.views.suggestion.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SuggestionResponse  implements Serializable {
    public static final String CARD_TYPE_GUESS = "SUGGEST_CARD_REC_WORDS";   //猜你想搜
    public static final String CARD_TYPE_WORD = "SUGGEST_CARD_WORD";         //搜索词
    public static final String CARD_TYPE_OP_WORD = "SUGGEST_CARD_OP_WORD";
    public static final String CARD_TYPE_AD_SHOP = "SUGGEST_CARD_AD_SHOP";   //广告店
    public static final String CARD_TYPE_SHOP = "SUGGEST_CARD_SHOP";         //自然店
    public static final String CARD_TYPE_BRAND_SHOP = "SUGGEST_CARD_BRAND_SHOP";
    public static final String CARD_TYPE_FOOT = "SUGGEST_CARD_FOOT";
    public static final String CARD_TYPE_NO_RESULT = "SUGGEST_CARD_NO_RESULT";
    /**
     * Unlike the other card types, this is a prefix, not a whole code.
     */
    public static final String CARD_TYPE_WEEX_PREFIX = "WX_";

    /**
     * Compared with TagInfo2.styleType; together with a non-null extension it makes
     * SearchTagHelper mark the converted tag all-round.
     */
    public final static int TAG_EXT_SPLIT_WITH_CORNER = 2;

    public List<Card> cards;
    public String rankId;
    public String guideTrack;
    public TemplateMeta meta;


    /**
     * Describes one template entry; every field, even listHeight and version, is kept as a String.
     */
    public static class TemplateInfo implements Serializable {
        public String listHeight;
        public String templateDItemType;
        public String url;
        public String md5;
        public String platform ;
        public String isAll;
        public String bucketName;
        public String templateName;
        public String version;
        public String bizType;
    }

    public static class TemplateMeta implements Serializable {
        public List<TemplateInfo> templates;
    }

    public static class Card implements Serializable {
        /**
         * Defaults to an empty string so a card built through the constructor has a non-null code.
         */
        public String code = "";
        public TrackInfo trackInfo;
        public CardContent content;
        public String meta;
    }

    public static class TrackInfo implements Serializable {
        public String clickEvent;
        public String expoEvent;
        public String spmC;
        /**
         * Declared as HashMap rather than Map, which is a concrete serializable type for Java
         * serialization.
         */
        public HashMap<String,String> trackParams;
        public AdInfo adInfo;
    }

    public static class AdInfo implements Serializable {
        public String isAd;
        public String index;
        public String expo;
        public String etype;
        public String pidPre;
        public String o2o;
        public String mergeIndex;
    }

    public static class CardContent   implements Serializable {
        /**
         * These empty defaults keep text and keyword non-null for instances built through the
         * constructor; EntityInfo and DescInfo follow the same pattern.
         */
        public String text = "";
        public String keyword = "";
        public String icon;
        public String iconArrow;
        public String scheme;
        public List<TagInfo2> tags;
        public CornerTag cornerTag;
        public List<DescInfo> descs;
        public List<EntityInfo> entities;
    }

    public static class EntityInfo implements Serializable {
        public String keyword  = "";
        public String text  = "";
        public TrackInfo trackInfo;
        public String tabId;
    }

    public static class DescInfo implements Serializable {
        public String text = "";
        public TextStyle style;
    }

    public static class CornerTag implements Serializable {
        public String text;
        public TextStyle style;
    }

    /**
     * background may be empty or null, in which case the converted tag gets no background.
     */
    public static class TagInfo2 implements Serializable {

        public String name = "";
        public String background;
        public String color;
        public String border;
        /**
         * Defaults to 1, which is not TAG_EXT_SPLIT_WITH_CORNER, so the all-round style needs an
         * explicit value of 2.
         */
        public int styleType = 1;
        public ExtensionTag extension;
    }

    /**
     * Holds the extension half of a split tag; it has no background field, so its converted tag
     * carries only text, color and border.
     */
    public  static class ExtensionTag implements Serializable {
        public String name = "";
        public String color;
        public String border;
    }

    public static class TextStyle implements Serializable {
        public String color;
        public int fontSize;
        public String border;
        public String bgColor;
    }

}
