/*
 * Holds the parsed search hot-keyword response, whose fields are filled from JSON by Gson through
 * the @SerializedName keys, and then sorts its top-level blocks by code into shortcut fields.
 * arrange() must run after parsing and before the block getters, because getRecWords,
 * getRecWordsMeta and getChannelItems read only the fields that arrange() sets. Until then those
 * getters give an empty list or null. The nested classes describe blocks, their entities and their
 * display styles. Entity defines its own equality over word, url, icon hash and highlight flag.
 */
package me.ele.search.biz.model;

import androidx.core.util.Pair;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.muise.template.TemplateInfo;

public class HotKeywordResponse {

    /**
     * Codes matched against Block.code. Only the rec-words, channel-items, top-restaurants,
     * hot-boards and hot-words codes are handled in arrange(); the other codes are declared here
     * but not read by this class.
     */
    public static final String BLOCK_CODE_ASK = "FEEDBACK_COMPONENT";
    public static final String BLOCK_CODE_TOP_RESTAURANTS = "TOP_RESTAURANTS";
    public static final String BLOCK_CODE_CHANNEL_ITEMS = "CHANNEL_ITEMS";
    public static final String BLOCK_CODE_HISTORY = "HISTORY";
    public static final String BLOCK_CODE_HOT_BOARDS = "HOT_BOARDS";
    public static final String BLOCK_CODE_TOP_REC_WORDS = "TOP_REC_WORDS";
    public static final String BLOCK_CODE_REC_WORDS = "REC_WORDS";
    public static final String BLOCK_CODE_HOT_HEADER_REC = "SEARCH_HOT_HEADER_REC";
    public static final String BLOCK_CODE_HOT_WORDS = "SEARCH_HOT_WORDS";

    @SerializedName("rankId")
    public String rankId;
    @SerializedName("meta")
    public Meta meta;
    @SerializedName("header")
    public SearchIPResponse header;
    @SerializedName("blocks")
    public List<Block> blocks;
    @SerializedName("guideTrack")
    public String guideTrack;
    @SerializedName("feeds")
    public List<BDXFeeds> feeds;

    @SerializedName("header")
    public List<SearchBgWord> bgWords;


    /**
     * Set by arrange() for either a TOP_RESTAURANTS or a HOT_BOARDS block, whichever of the two
     * appears later in the list.
     */
    public Block hotShopBlock;
    public Block channelBlock;

    public Block searchHotWordBlock;
    public Map<String, Pair<TemplateInfo, IMUSTemplateManager.TemplateFile>> templateFiles;
    public Block recWordsBlock;


    /**
     * Walks the blocks once and keeps the last block seen for each handled code, so a duplicate
     * code replaces the earlier one. Unknown codes are ignored. A null list returns early and
     * leaves every shortcut field as it was. A second call assigns fields again but does not clear
     * them first.
     */
    public void arrange() {
        if (blocks == null) {
            return;
        }
        for (Block block : blocks) {
            if (BLOCK_CODE_REC_WORDS.equals(block.code)) {
                recWordsBlock = block;
            } else if (BLOCK_CODE_CHANNEL_ITEMS.equals(block.code)) {
                channelBlock = block;
            } else if (BLOCK_CODE_TOP_RESTAURANTS.equals(block.code)) {
                hotShopBlock = block;
            } else if (BLOCK_CODE_HOT_BOARDS.equals(block.code)) {
                hotShopBlock = block;
            } else if (BLOCK_CODE_HOT_WORDS.equals(block.code)) {
                searchHotWordBlock = block;
            }
        }
    }

    /**
     * Returns the live entity list of the rec-words block, not a copy. When arrange() found no
     * such block, or the block has no entities, it returns an immutable empty list, so adding to
     * it would throw.
     */
    public List<Entity> getRecWords() {
        if (recWordsBlock != null && recWordsBlock.entities != null) {
            return recWordsBlock.entities;
        }
        return Collections.emptyList();
    }

    /**
     * Unlike getRecWords, this returns null rather than an empty value, so callers must
     * null-check.
     */
    public Meta getRecWordsMeta() {
        if (recWordsBlock != null && recWordsBlock.meta != null) {
            return recWordsBlock.meta;
        }
        return null;
    }

    public String getGuideTrack() {
        return guideTrack;
    }

    public String getRankId() {
        return rankId;
    }

    /**
     * Same rule as getRecWords, applied to the CHANNEL_ITEMS block chosen by arrange().
     */
    public List<Entity> getChannelItems() {
        if (channelBlock != null && channelBlock.entities != null) {
            return channelBlock.entities;
        }
        return Collections.emptyList();
    }

    public SearchIPResponse getHeader() {
        return header;
    }

    public static class SearchBgWord {
        @SerializedName("word")
        public String word;
        @SerializedName("url")
        public String url;
        @SerializedName("label")
        public String label;
        @SerializedName("factors")
        public String factors;
        @SerializedName("displayKeyword")
        public String displayKeyword;
    }

    public static class Block {
        @SerializedName("code")
        public String code;
        @SerializedName("index")
        public String index;
        @SerializedName("blocks")
        public List<Block> blocks;
        @SerializedName("meta")
        public Meta meta;
        @SerializedName("trackParams")
        public HashMap<String, String> trackParams;
        @SerializedName("tItemType")
        public String tItemType;
        @SerializedName("entities")
        public List<Entity> entities;
    }

    public static class Entity {
        @SerializedName("title")
        public String title;
        @SerializedName("score")
        public String score;
        @SerializedName("icon")
        public String icon;
        @SerializedName("scheme")
        public String scheme;
        @SerializedName("label")
        public String label;
        @SerializedName("desc")
        public String desc;
        @SerializedName("indexNew")
        public String indexNew;
        @SerializedName("indexIcon")
        public String indexIcon;
        @SerializedName("priority")
        public String priority;
        @SerializedName("bgColorBig")
        public String bgColorBig;
        @SerializedName("word")
        public String word;
        @SerializedName("url")
        public String url;
        @SerializedName("tag")
        public String tag;
        @SerializedName("isShop")
        public String isShop;
        @SerializedName("type")
        public String type;
        @SerializedName("id")
        public String id;
        @SerializedName("shopId")
        public String shopId;
        @SerializedName("itemId")
        public String itemId;
        @SerializedName("searchText")
        public String searchText;
        @SerializedName("spaceCode")
        public String spaceCode;
        @SerializedName("spaceObjectId")
        public String spaceObjectId;

        @SerializedName("iconHash")
        public String iconHash;
        @SerializedName("iconBig")
        public String iconBig;
        /**
         * Raw flag from the server. Only the value 1 counts as highlighted in isHighlight(), but
         * equals and hashCode compare the raw number, so 0 and 2 make entities unequal.
         */
        @SerializedName("isHighlight")
        public int isHighlight;

        @SerializedName("recommendReason")
        public String recommendReason;

        @SerializedName("recommendReasonStyle")
        public HotShopRecommendReason recommendReasonStyle;

        @SerializedName("sgTags")
        public List<SgTag> sgTags;
        @SerializedName("userTags")
        public List<SgTag> userTags;

        @SerializedName("extraTags")
        public List<SgTag> extraTags;

        @SerializedName("displayKeyword")
        public String displayKeyword;
        @SerializedName("originalKeyword")
        public String originalKeyword;
        @SerializedName("factors")
        public String factors;
        @SerializedName("adInfo")
        public HashMap<String, Object> adInfo;
        public HashMap<String, Object> referTrack;
        @SerializedName("trackParams")
        public HashMap<String, String> trackParams;
        @SerializedName("searchExtraParams")
        public HashMap<String, Object> searchExtraParams;
        /**
         * Both annotations map the JSON key "tagStyle" to this field, so the Java name differs
         * from the key under either fastjson or Gson.
         */
        @JSONField(name = "tagStyle")
        @SerializedName("tagStyle")
        public ColorStyle colorStyle;
        @SerializedName("wordStyle")
        public WordStyle wordStyle;
        @SerializedName("subTitle")
        public String subTitle;
        @SerializedName("subTitleStyle")
        public ColorStyle subTitleStyle;
        @SerializedName("extraInfo")
        public String extraInfo;
        @SerializedName("extraInfoStyle")
        public ColorStyle extraInfoStyle;

        @SerializedName("needFeedback")
        public boolean needFeedback;

        /**
         * Gson skips transient fields by default, so this flag is neither read from nor written to
         * JSON. It is also left out of equals and hashCode.
         */
        public transient boolean hasExposed;

        /**
         * Turns a null or empty word into "", so equals and hashCode treat an absent word the same
         * as an empty one.
         */
        public String getWord() {
            return StringUtils2.isEmpty(word) ? "" : word;
        }

        public String getUrl() {
            return StringUtils2.isEmpty(url) ? "" : url;
        }

        /**
         * Checks the raw field, so it is false in exactly the cases where getUrl() returns "".
         */
        public boolean hasUrl() {
            return StringUtils2.isNotEmpty(url);
        }

        public boolean isHighlight() {
            return isHighlight == 1;
        }

        public String getIconHash() {
            return iconHash;
        }

        public boolean hasUserTags() {
            return userTags != null && userTags.size() > 0;
        }

        public boolean hasExtraTags() {
            return extraTags != null && extraTags.size() > 0;
        }

        /**
         * Compares isHighlight, word, iconHash and url.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Entity other = (Entity) o;
            // Compares normalized word and url through the getters, so an entity with word null
            // equals one with word "" when the other fields match. The icon hash is compared raw.
            return isHighlight == other.isHighlight &&
                    StringUtils2.equalsIgnoreNull(getWord(), other.getWord()) &&
                    StringUtils2.equalsIgnoreNull(getIconHash(), other.getIconHash()) &&
                    StringUtils2.equalsIgnoreNull(getUrl(), other.getUrl());
        }

        @Override
        public int hashCode() {
            // getWord() and getUrl() never return null, so these hashCode calls are safe. Only
            // iconHash needs the null guard below, which keeps hashCode consistent with equals.
            // Example: word "a", url null, iconHash null, isHighlight 1 gives 97, then 3007, then
            // 93217, then 2889728.
            int result = getWord().hashCode();

            // 合并字段并乘以一个素数
            result = 31 * result + getUrl().hashCode();
            result = 31 * result + (getIconHash() == null ? 0 : getIconHash().hashCode());
            result = 31 * result + isHighlight;
            return result;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return title;
        }

        /**
         * Returns the icon field, not iconHash. The two are separate JSON keys.
         */
        public String getImageHash() {
            return icon;
        }

        public String getScheme() {
            return scheme;
        }

        public String getSearchText() {
            return searchText;
        }

        public HotShopRecommendReason getRecommendReasonStyle() {
            return recommendReasonStyle;
        }
    }

    public static class Meta {

        @SerializedName("split")
        public List<Split> split;
        @SerializedName("desc")
        public String desc;
        @SerializedName("link")
        public String link;

        @SerializedName("title")
        public String title;
        @SerializedName("fold")
        public boolean fold;
        @SerializedName("compact")
        public boolean compact;
        @SerializedName("allowFloating")
        public boolean allowFloating;

        @SerializedName("barStyle")
        public BarStyle barStyle;

        @SerializedName("bgStyle")
        public BgStyle bgStyle;
        @SerializedName("subTitle")
        public String subTitle;
        @SerializedName("titleIcon")
        public String titleIcon;
        @SerializedName("subTitleStyle")
        public ColorStyle subTitleStyle;
        @SerializedName("titleStyle")
        public ColorStyle titleStyle;

        @SerializedName("templates")
        public List<TemplateInfo> templates;

        @SerializedName("elemAbTest")
        public HashMap<String, Object> elemAbTest;

        @SerializedName("trackParams")
        public HashMap<String, String> trackParams;

        @SerializedName("style20")
        public boolean style20;

        /**
         * Gson builds Meta with its default constructor, so this stays -1 when the response has no
         * customWidth key.
         */
        @SerializedName("customWidth")
        public int customWidth = -1;

        @SerializedName("feedsHasMore")
        public boolean feedsHasMore;
        @SerializedName("isFeedsRefresh")
        public boolean isFeedsRefresh;
    }

    public static class Split {
        /**
         * Numeric position carried with each split entry; a missing key leaves it 0.
         */
        @SerializedName("index")
        public int index;
        @SerializedName("groupName")
        public String groupName;

    }

    public static class ColorStyle {

        @SerializedName("color")
        public String color;

        @SerializedName("bgColor")
        public String bgColor;

        @SerializedName("border")
        public String border;

        @SerializedName("bgImageUrl")
        public String bgImageUrl;

        @SerializedName("imagePrefix")
        public String imagePrefix;

        @SerializedName("delimiterColor")
        public String delimiterColor;

    }

    public static class WordStyle {

        @SerializedName("color")
        public String color;

        @SerializedName("bgColor")
        public String bgColor;

        @SerializedName("border")
        public String border;

    }

    public static class BgStyle {
        @SerializedName("color")
        public String color;
        @SerializedName("bgColor")
        public String bgColor;
        @SerializedName("rgbFrom")
        public String rgbFrom;
        @SerializedName("rgbTo")
        public String rgbTo;
        @SerializedName("image")
        public String image;

        @SerializedName("border")
        public String border;
    }

    public static class SgTag {
        @SerializedName("name")
        public String name;
        @SerializedName("color")
        public String color;
        @SerializedName("background")
        public String background;

        @SerializedName("border")
        public String border;

        @SerializedName("icon")
        public String icon;

    }

    public static class HotShopRecommendReason {
        @SerializedName("bgColor")
        public String bgColor;

        @SerializedName("color")
        public String color;

        @SerializedName("border")
        public String border;

    }

    public static class BarStyle {
        @SerializedName("rgbFrom")
        public String rgbFrom;
        @SerializedName("rgbTo")
        public String rgbTo;
        @SerializedName("appearance")
        public String appearance;
    }
}
