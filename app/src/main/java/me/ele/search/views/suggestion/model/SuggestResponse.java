/*
 * Holds a suggestion response as plain public fields: a list of cards plus shared meta, with each
 * card carrying content, tracking data and its own meta. Every nested type is Serializable, so a
 * whole response can go through Java serialization as long as every field value is serializable
 * too. Both getMeta methods create an empty SearchMeta on first access, so callers never receive
 * null from them. Free-form data is kept as fastjson JSONObject or HashMap values rather than
 * typed fields.
 */
package me.ele.search.views.suggestion.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SuggestResponse implements Serializable {

    public static final String CARD_TYPE_FOOT = "SUGGEST_CARD_FOOT";
    public static final String CARD_TYPE_SHOP = "SUGGEST_CARD_SHOP";
    public static final String CARD_TYPE_WORD = "SUGGEST_CARD_WORD";
    public static final String CARD_TYPE_AD_SHOP = "SUGGEST_CARD_AD_SHOP";
    public static final String CARD_TYPE_BRAND_SHOP = "SUGGEST_CARD_BRAND_SHOP";
    public static final String CARD_TYPE_OP_WORD = "SUGGEST_CARD_OP_WORD";
    public static final String CARD_TYPE_RANK = "SUGGEST_CARD_RANKLIST";
    public static final String CARD_TYPE_WUZHETIAN = "SUGGEST_CARD_FRIDAY_VENUE_ITEM";
    public static final String CARD_TYPE_GENSUG = "SUGGEST_CARD_GEN_WORD";
    public static final String CARD_TYPE_NO_RESULT = "SUGGEST_CARD_NO_RESULT";
    public static final String CARD_TYPE_GUESS = "SUGGEST_CARD_REC_WORDS";
    public static final String SUGGEST_CARD_CHAT_WORD = "SUGGEST_CARD_CHAT_WORD";//chat模式候选词卡片

    /**
     * Unlike the full identifiers above, this holds only a leading fragment, so an equals
     * comparison against a full identifier never matches it.
     */
    public static final String CARD_TYPE_WEEX_PREFIX = "wx_";

    public static final int TAG_EXT_SPLIT_WITH_CORNER = 2;

    public String guideTrack;
    public String rankId;
    public List<SuggestCard> cards;
    public SearchMeta meta;
    public JSONObject originalData;

    /**
     * Lazily fills the field: if meta is null, a new SearchMeta is stored and returned, so later
     * writes through the result persist on this response. The new object has chatMode false and
     * null templates and maps, so those still need null checks. The method is not synchronized.
     */
    @NonNull
    public SearchMeta getMeta() {
        if (meta == null) {
            meta = new SearchMeta();
        }
        return meta;
    }

    /**
     * code starts as an empty string rather than null, so it can be compared without a null check
     * unless something later assigns null.
     */
    public static class SuggestCard implements Serializable {

        public String code = "";
        public String tItemType;
        public TrackInfo trackInfo;
        public JSONObject adInfo;
        public SuggestCardContent content;
        public SearchMeta meta;

        /**
         * Uses the same lazy pattern as the response-level getter but never falls back to the
         * response's meta. A card without meta gets its own empty SearchMeta instead.
         */
        public @NonNull
        SearchMeta getMeta() {
            if (meta == null) {
                meta = new SearchMeta();
            }
            return meta;
        }
    }

    /**
     * The text and keyword fields default to empty strings, while every list, map, style and body
     * field defaults to null and must be checked before use.
     */
    public static class SuggestCardContent implements Serializable {

        public CornerTag cornerTag;
        public String icon;
        public String text = "";
        public String originalKeyword = "";
        public String displayKeyword = "";
        public String keyword = "";

        public String scheme;
        public String iconArrow;

        public String factors;

        public JSONObject searchFilterParams;

        public TextStyle highlightStyle;
        public List<SuggestTag> tags;
        public List<SuggestDesc> descs;
        public List<SuggestDesc> descs2;
        public List<SuggestEntity> entities;
        public CardBody cardBody;

        /**
         * Values are typed as Object, so serializing this content succeeds only if every stored
         * value is itself serializable; otherwise a NotSerializableException is thrown on write.
         */
        public HashMap<String, Object> searchExtraParams;
        public HashMap<String, Object> searchTrackParams;
        public HashMap<String, Object> imParams;
    }

    public static class TextStyle implements Serializable {
        public String color;
        /**
         * Numeric style fields default to 0 when unset, so a zero fontSize or imageRatio is
         * indistinguishable from an explicit zero.
         */
        public int fontSize;
        public String bgColor;
        public GradientColor gradientColor;
        public String image;
        public float imageRatio;
        public int imageHeight;
        public String border;
    }

    public static class SuggestDesc implements Serializable {
        public String text = "";
        public TextStyle style;
    }

    public static class SuggestEntity implements Serializable {
        public boolean mustShow;
        public String keyword = "";
        public String tabId;
        public String originalKeyword = "";
        public String displayKeyword = "";
        public String scheme;
        public String factors;
        public TextStyle style;
        public String text = "";
        public RichText2 richText;
        public JSONObject searchFilterParams;
        public TrackInfo trackInfo;
        public HashMap<String, Object> searchExtraParams;
    }

    public static class SuggestTag implements Serializable {
        public TagExtension extension;
        public String border;
        public String name = "";
        public String color;
        public String icon;
        public int[] iconSize;
        public String background;
        /**
         * Defaults to 1 rather than 0, so a tag whose style type is never set reads as 1.
         */
        public int styleType = 1;
    }

    public static class TagExtension implements Serializable {
        public String border;
        public String name = "";
        public String color;
    }

    public static class CornerTag implements Serializable {
        public String text;
        public TextStyle style;
    }

    public static class RichText2 implements Serializable {
        public List<RichElement> elements;
        public GradientColor background;
        public String iconArrow;
        public String border;
    }

    public static class RichElement implements Serializable {
        public String type;
        public ImageTextContent content;
    }

    public static class ImageTextContent implements Serializable {
        public float imageRatio;
        public String imageHash;
        public String textColor;
        public String text;
    }

    public static class GradientColor implements Serializable {
        public String rgbFrom;
        public String rgbTo;
    }

    public static class CardBody implements Serializable {
        public String image;
        public String button;
        public String buttonText;
        public String originalPrice;
        public String currentPrice;
        public String priceLine;
        public String recReason;
        public String priceText;
    }

    /**
     * One shape is used both for the response and for each card; the two getMeta methods fill
     * separate instances.
     */
    public static class SearchMeta implements Serializable
    {
        public boolean chatMode;

        public List<TemplateInfo> templates;
        public HashMap<String, Object> searchTrackParams;
        public HashMap<String, Object> searchExtraParams;
    }

    public static class TemplateInfo implements Serializable
    {
        public String templateName;
        public String bizType;
        public String templateDItemType;
        public String platform;
        public String version;
        public String url;
        public String md5;
        /**
         * Kept as strings, so any numeric or boolean use requires parsing by the reader.
         */
        public String isAll;
        public String listHeight;
        public String bucketName;
    }

    public static class TrackInfo implements Serializable {
        public String spmC;
        public HashMap<String, String> trackParams;
        /**
         * Holds ad data as a typed AdInfo, whereas SuggestCard.adInfo keeps it as a raw
         * JSONObject; the two are separate fields and are not synchronized.
         */
        public AdInfo adInfo;
        public String expoEvent;
        public String clickEvent;
    }

    public static class AdInfo implements Serializable {
        public String adIconUrl;
        public String etype;
        public String pidPre;
        public String index;
        /**
         * Stored as a string, not a boolean, so checks must compare text.
         */
        public String isAd;
        public String mergeIndex;
        public String expo;
        public String o2o;
    }
}
