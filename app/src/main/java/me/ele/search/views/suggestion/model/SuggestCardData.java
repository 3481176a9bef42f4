/*
 * Serializable model of a search-suggestion response: a list of SuggestCard entries, each holding
 * a type code, content, optional meta and tracking data. Nested classes describe entities, tags,
 * text styles, rich text and templates. Both getMeta methods create an empty CardMeta on first
 * use, so callers always get a non-null meta. Java serialization of the tree also requires the
 * values stored in its HashMap<String, Object> maps to be serializable.
 */
package me.ele.search.views.suggestion.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SuggestCardData implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Card type codes. SuggestCard.code defaults to an empty string, which matches none of them.
     */
    public static final String CARD_TYPE_AD_SHOP = "SUGGEST_CARD_AD_SHOP";
    public static final String CARD_TYPE_BRAND_SHOP = "SUGGEST_CARD_BRAND_SHOP";
    public static final String CARD_TYPE_FOOT = "SUGGEST_CARD_FOOT";
    public static final String CARD_TYPE_GENSUG = "SUGGEST_CARD_GEN_WORD";
    public static final String CARD_TYPE_GUESS = "SUGGEST_CARD_REC_WORDS";
    public static final String CARD_TYPE_NO_RESULT = "SUGGEST_CARD_NO_RESULT";
    public static final String CARD_TYPE_OP_WORD = "SUGGEST_CARD_OP_WORD";
    public static final String CARD_TYPE_RANK = "SUGGEST_CARD_RANKLIST";
    public static final String CARD_TYPE_SHOP = "SUGGEST_CARD_SHOP";
    public static final String CARD_TYPE_WEEX_PREFIX = "wx_";
    public static final String CARD_TYPE_WORD = "SUGGEST_CARD_WORD";
    public static final String CARD_TYPE_WUZHETIAN = "SUGGEST_CARD_FRIDAY_VENUE_ITEM";
    public static final String SUGGEST_CARD_CHAT_WORD = "SUGGEST_CARD_CHAT_WORD";
    /**
     * A Tag2 with this styleType and a non-null extension is converted by
     * SearchTagConverter.convertTag into an all-round tag. The converter compares against the
     * literal 2.
     */
    public static final int TAG_EXT_SPLIT_WITH_CORNER = 2;
    public List<SuggestCard> cards;
    public String guideTrack;
    public CardMeta meta;
    public JSONObject originalData;
    public String rankId;

    /**
     * The created meta is stored on this object, so values written into it are kept for later
     * calls.
     */
    @NonNull
    public CardMeta getMeta() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5646")) {
            return (CardMeta) ipChange.ipc$dispatch("5646", new Object[]{this});
        }
        if (this.meta == null) {
            this.meta = new CardMeta();
        }
        return this.meta;
    }

    public static class CardMeta implements Serializable {
        public boolean chatMode;
        public HashMap<String, Object> searchExtraParams;
        public HashMap<String, Object> searchTrackParams;
        public List<TemplateInfo> templates;
    }

    public static class SuggestCard implements Serializable {
        private static transient IpChange $ipChange;
        public JSONObject adInfo;
        /**
         * Starts empty rather than null, so string comparisons on it need no null check.
         */
        public String code = "";
        public CardContent content;
        public CardMeta meta;
        public String tItemType;
        public TrackInfo trackInfo;

        /**
         * Works like SuggestCardData.getMeta, but is independent of the top-level meta.
         */
        @NonNull
        public CardMeta getMeta() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5769")) {
                return (CardMeta) ipChange.ipc$dispatch("5769", new Object[]{this});
            }
            if (this.meta == null) {
                this.meta = new CardMeta();
            }
            return this.meta;
        }
    }

    public static class CardContent implements Serializable {
        public CardBody cardBody;
        public CornerTag cornerTag;
        public List<DescItem> descs;
        public List<DescItem> descs2;
        public List<SuggestEntity> entities;
        public String factors;
        public TextStyle highlightStyle;
        public String icon;
        public String iconArrow;
        public HashMap<String, Object> imParams;
        public String scheme;
        public HashMap<String, Object> searchExtraParams;
        public JSONObject searchFilterParams;
        public HashMap<String, Object> searchTrackParams;
        public List<Tag2> tags;
        /**
         * These defaults keep the text fields non-null unless null is assigned to them.
         */
        public String text = "";
        public String originalKeyword = "";
        public String displayKeyword = "";
        public String keyword = "";
    }

    public static class TrackInfo implements Serializable {
        public AdInfo adInfo;
        public String clickEvent;
        public String expoEvent;
        public String spmC;
        public HashMap<String, String> trackParams;
    }

    public static class AdInfo implements Serializable {
        public String adIconUrl;
        public String etype;
        public String expo;
        public String index;
        public String isAd;
        public String mergeIndex;
        public String o2o;
        public String pidPre;
    }

    /**
     * SuggestGuessView displays text, shortened, and reports keyword on click. The two can differ.
     */
    public static class SuggestEntity implements Serializable {
        public String factors;
        public boolean mustShow;
        public RichTextBlock richText;
        public String scheme;
        public HashMap<String, Object> searchExtraParams;
        public JSONObject searchFilterParams;
        public TextStyle style;
        public String tabId;
        public TrackInfo trackInfo;
        public String originalKeyword = "";
        public String displayKeyword = "";
        public String keyword = "";
        public String text = "";
    }

    public static class CardBody implements Serializable {
        public String button;
        public String buttonText;
        public String currentPrice;
        public String image;
        public String originalPrice;
        public String priceLine;
        public String priceText;
        public String recReason;
    }

    /**
     * SearchTagConverter.convertExtension reads border, color and name, using name as the tag
     * text.
     */
    public static class TagExtension implements Serializable {
        public String border;
        public String color;
        public String name = "";
    }

    /**
     * iconSize is read as width and height in dp, and only when it has exactly two values. Because
     * styleType defaults to 1, the all-round style needs an explicit 2. background is a single
     * color that the converter uses for both gradient ends.
     */
    public static class Tag2 implements Serializable {
        public String background;
        public String border;
        public String color;
        public TagExtension extension;
        public String icon;
        public int[] iconSize;
        public String name = "";
        public int styleType = 1;
    }

    public static class CornerTag implements Serializable {
        public TextStyle style;
        public String text;
    }

    public static class DescItem implements Serializable {
        public TextStyle style;
        public String text = "";
    }

    public static class TextStyle implements Serializable {
        public String bgColor;
        public String border;
        public String color;
        public int fontSize;
        public GradientColor gradientColor;
        public String image;
        public int imageHeight;
        public float imageRatio;
    }

    public static class TemplateInfo implements Serializable {
        public String bizType;
        public String bucketName;
        public String isAll;
        public String listHeight;
        public String md5;
        public String platform;
        public String templateDItemType;
        public String templateName;
        public String url;
        public String version;
    }

    public static class RichTextBlock implements Serializable {
        public GradientColor background;
        public String border;
        public List<RichElement> elements;
        public String iconArrow;
    }

    public static class RichElement implements Serializable {
        public ContentText content;
        public String type;
    }

    public static class ContentText implements Serializable {
        public String imageHash;
        public float imageRatio;
        public String text;
        public String textColor;
    }

    /**
     * Separate from SearchSupportTag.GradientColor. convertTag fills that class, not this one.
     */
    public static class GradientColor implements Serializable {
        public String rgbFrom;
        public String rgbTo;
    }
}
