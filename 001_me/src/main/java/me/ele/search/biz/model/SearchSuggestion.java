/*
 * Holds one search-suggestion response as parsed from JSON by Gson or fastjson: some top-level
 * tracking strings, a search word, a word-type code, a list of typed elements and a list of
 * recommended words. Each element carries a type code and several optional payloads: a word with
 * label, tab attribute and restaurant count, a shop, an industry entry with quick filters, or
 * entry info. Integer type codes become enums in two ways: the fastjson setters call the convert
 * methods, while Gson matches the same codes against the @SerializedName values on the enum
 * constants. Every method first checks the static $ipChange field; when it is set, the method
 * returns whatever ipc$dispatch gives for the method's signature string instead of running its own
 * body.
 */
package me.ele.search.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.StringUtils;

public class SearchSuggestion {
    /**
     * When this is non-null, each method of the class hands its call to ipc$dispatch, passing a
     * signature string, the receiver and the arguments. The field is static, so setting it affects
     * all instances at once.
     */
    public static transient volatile IpChange $ipChange;

    @SerializedName("highlightColor")
    public String highlightColor;

    @SerializedName("rankId")
    public String rankId;

    @SerializedName("guideTrack")
    public String guideTrack;

    @SerializedName("bifrostId")
    public String bifrostId;

    @SerializedName("searchWord")
    public String searchWord;

    @SerializedName("wordType")
    public WordType wordType;

    /**
     * Both parsers read this list from the JSON key elementsList, so the field name differs from
     * the wire name. Changing only one of the two annotations would make Gson and fastjson
     * disagree.
     */
    @SerializedName("elementsList")
    @JSONField(name = "elementsList")
    public List<Element> element;

    @SerializedName("recWords")
    public List<Guess> recWords;

    static {
        // Runs once, when the class is initialized, and reports the class through ReportUtil. Each
        // nested type has a static block of the same kind.
        ReportUtil.addClassCallTime(10256621);
    }

    public String getHighlightColor() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getHighlightColor.()Ljava/lang/String;", new Object[]{this});
        }
        // The value passes through StringUtils.nullToEmpty rather than being returned raw. The
        // other four string getters on this class do the same.
        return StringUtils.nullToEmpty(highlightColor);
    }

    public String getRankId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getRankId.()Ljava/lang/String;", new Object[]{this});
        }
        return StringUtils.nullToEmpty(rankId);
    }

    public String getGuideTrack() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getGuideTrack.()Ljava/lang/String;", new Object[]{this});
        }
        return StringUtils.nullToEmpty(guideTrack);
    }

    public String getBifrostId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getBifrostId.()Ljava/lang/String;", new Object[]{this});
        }
        return StringUtils.nullToEmpty(bifrostId);
    }

    public String getSearchWord() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getSearchWord.()Ljava/lang/String;", new Object[]{this});
        }
        return StringUtils.nullToEmpty(searchWord);
    }

    /**
     * Returns the field unchanged, so callers get null when the code was missing or outside 1 to
     * 4. Unlike Element.getElementType, there is no fallback to DEFAULT, and convert never yields
     * DEFAULT.
     */
    public WordType getWordType() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (WordType) ipChange.ipc$dispatch("getWordType.()Lme/ele/search/biz/model/SearchSuggestion$WordType;", new Object[]{this});
        }
        return wordType;
    }

    @JSONField(name = "wordType")
    public void setWordType(int wordType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setWordType.(I)V", new Object[]{this, new Integer(wordType)});
        } else {
            this.wordType = WordType.convert(wordType);
        }
    }

    public List<Element> getElement() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getElement.()Ljava/util/List;", new Object[]{this});
        }
        // When the list is missing, each call returns a fresh empty ArrayList without storing it,
        // so items added to that list are not kept on this object. getRecWords below keeps the
        // list it creates instead.
        return element == null ? new ArrayList<>() : element;
    }

    public List<Guess> getRecWords() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getRecWords.()Ljava/util/List;", new Object[]{this});
        }
        // Because the new list is stored in the field, later calls return the same instance, and
        // anything a caller appends stays on this object.
        if (recWords == null) {
            recWords = new ArrayList<>();
        }

        return recWords;
    }

    /**
     * One suggestion entry, holding a type code and several optional payloads. The getters do not
     * tie the type to a payload, so any payload may be null whatever the type is.
     */
    public static class Element {
        public static transient volatile IpChange $ipChange;

        @SerializedName("elementType")
        public ElementType elementType;

        @SerializedName("wordWithMeta")
        @JSONField(name = "wordWithMeta")
        public Word word;

        @SerializedName("restaurant")
        @JSONField(name = "restaurant")
        public SuggestShop shop;

        @SerializedName("wordItem")
        @JSONField(name = "wordItem")
        public Industry industry;

        @SerializedName("entryInfo")
        public EntryInfo entryInfo;

        static {
            ReportUtil.addClassCallTime(-1153611227);
        }

        public ElementType getElementType() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (ElementType) ipChange.ipc$dispatch("getElementType.()Lme/ele/search/biz/model/SearchSuggestion$ElementType;", new Object[]{this});
            }
            // A missing, unknown or zero code leaves the field null, and that null reads back here
            // as DEFAULT. Callers that switch on this getter therefore never receive null.
            return elementType == null ? ElementType.DEFAULT : elementType;
        }

        @JSONField(name = "elementType")
        public void setElementType(int elementType) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setElementType.(I)V", new Object[]{this, new Integer(elementType)});
            } else {
                // For example, 11 becomes SHOP_LORREZO, while 6 becomes null and then reads back as
                // DEFAULT.
                this.elementType = ElementType.convert(elementType);
            }
        }

        public Industry getIndustry() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Industry) ipChange.ipc$dispatch("getIndustry.()Lme/ele/search/biz/model/SearchSuggestion$Industry;", new Object[]{this});
            }
            return industry;
        }

        public EntryInfo getEntryInfo() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (EntryInfo) ipChange.ipc$dispatch("getEntryInfo.()Lme/ele/search/biz/model/EntryInfo;", new Object[]{this});
            }
            return entryInfo;
        }

        public String getWord() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getWord.()Ljava/lang/String;", new Object[]{this});
            }
            // Returns an empty string only when the whole Word is absent; if a Word exists but its
            // word field is null, null comes back. getWordLabel and getRestaurantNum follow the
            // same rule for their fields.
            return word == null ? "" : word.word;
        }

        public String getWordLabel() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getWordLabel.()Ljava/lang/String;", new Object[]{this});
            }
            return word == null ? "" : word.label;
        }

        public WordTabAttr getWordTabAttr() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (WordTabAttr) ipChange.ipc$dispatch("getWordTabAttr.()Lme/ele/search/biz/model/SearchSuggestion$WordTabAttr;", new Object[]{this});
            }
            // Unlike the string getters beside it, this one returns null when no Word was parsed.
            return word == null ? null : word.tabAttr;
        }

        public String getRestaurantNum() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getRestaurantNum.()Ljava/lang/String;", new Object[]{this});
            }
            return word == null ? "" : word.restaurantNum;
        }

        public SuggestShop getShop() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (SuggestShop) ipChange.ipc$dispatch("getShop.()Lme/ele/search/biz/model/SuggestShop;", new Object[]{this});
            }
            return shop;
        }
    }

    /**
     * A recommended word with its label, read from the recWords list. Its getters return the raw
     * fields, so either value may be null.
     */
    public static class Guess {
        public static transient volatile IpChange $ipChange;

        @SerializedName("label")
        public String label;

        @SerializedName("word")
        public String word;

        static {
            ReportUtil.addClassCallTime(1945046848);
        }

        public String getWord() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getWord.()Ljava/lang/String;", new Object[]{this});
            }
            return word;
        }

        public String getLabel() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getLabel.()Ljava/lang/String;", new Object[]{this});
            }
            return label;
        }
    }

    /**
     * The payload read from the wordWithMeta key. Element exposes its fields through getWord,
     * getWordLabel, getWordTabAttr and getRestaurantNum rather than returning this object.
     */
    public static class Word {
        public static transient volatile IpChange $ipChange;

        @SerializedName("word")
        public String word;

        @SerializedName("label")
        public String label;

        @SerializedName("tabAttr")
        public WordTabAttr tabAttr;

        @SerializedName("restaurantNum")
        public String restaurantNum;

        static {
            ReportUtil.addClassCallTime(63214721);
        }
    }

    /**
     * A key and value pair attached to a Word, returned unchanged by Element.getWordTabAttr.
     */
    public static class WordTabAttr {

        public static transient volatile IpChange $ipChange;

        @SerializedName("key")
        public String key;

        @SerializedName("value")
        public String value;

        static {
            ReportUtil.addClassCallTime(-2068161691);
        }
    }

    /**
     * The payload read from the wordItem key. Its getters return the raw fields, so quickFilters
     * may be null rather than an empty list.
     */
    public static class Industry {

        public static transient volatile IpChange $ipChange;

        @SerializedName("icon")
        public String icon;

        @SerializedName("scheme")
        public String scheme;

        @SerializedName("text")
        public String text;

        @SerializedName("channelName")
        public String channelName;

        @SerializedName("word")
        public String word;

        @SerializedName("quickFilters")
        public List<Filter> quickFilters;

        static {
            ReportUtil.addClassCallTime(-1266713643);
        }

        public String getIcon() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getIcon.()Ljava/lang/String;", new Object[]{this});
            }
            return icon;
        }

        public String getScheme() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getScheme.()Ljava/lang/String;", new Object[]{this});
            }
            return scheme;
        }

        public String getText() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getText.()Ljava/lang/String;", new Object[]{this});
            }
            return text;
        }

        public String getChannelName() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getChannelName.()Ljava/lang/String;", new Object[]{this});
            }
            return channelName;
        }

        public String getWord() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getWord.()Ljava/lang/String;", new Object[]{this});
            }
            return word;
        }

        public List<Filter> getQuickFilters() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (List) ipChange.ipc$dispatch("getQuickFilters.()Ljava/util/List;", new Object[]{this});
            }
            return quickFilters;
        }
    }

    /**
     * One quick filter of an Industry, with a key, a name, an icon hash and a list of values.
     * Every getter returns its raw field, so values may be null when the key is absent.
     */
    public static class Filter {

        public static transient volatile IpChange $ipChange;

        @SerializedName("iconHash")
        public String iconHash;

        @SerializedName("key")
        public String key;

        @SerializedName("name")
        public String name;

        @SerializedName("values")
        public List<String> values;

        static {
            ReportUtil.addClassCallTime(127407919);
        }

        public String getIconHash() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getIconHash.()Ljava/lang/String;", new Object[]{this});
            }
            return iconHash;
        }

        public String getKey() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getKey.()Ljava/lang/String;", new Object[]{this});
            }
            return key;
        }

        public String getName() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
            }
            return name;
        }

        public List<String> getValues() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (List) ipChange.ipc$dispatch("getValues.()Ljava/util/List;", new Object[]{this});
            }
            return values;
        }
    }

    public enum ElementType {
        DEFAULT, @SerializedName("1") SHOP, @SerializedName("2") WORD, @SerializedName("3") RANK, @SerializedName("4") INDUSTRYITEM, @SerializedName("5") RETAIL, @SerializedName("11") SHOP_LORREZO, @SerializedName("12") WORD_LORREZO;
        public static transient volatile IpChange $ipChange;

        public static ElementType convert(int type) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (ElementType) ipChange.ipc$dispatch("convert.(I)Lme/ele/search/biz/model/SearchSuggestion$ElementType;", new Object[]{new Integer(type)});
            }
            // Codes 6 to 10 have no case. Any code not listed, including 0 and negative numbers,
            // falls through to null rather than DEFAULT.
            switch (type) {
                case 1:
                    return SHOP;
                case 2:
                    return WORD;
                case 3:
                    return RANK;
                case 4:
                    return INDUSTRYITEM;
                case 5:
                    return RETAIL;
                case 11:
                    return SHOP_LORREZO;
                case 12:
                    return WORD_LORREZO;
            }
            return null;
        }
    }

    public enum WordType {
        DEFAULT, @SerializedName("1") BRAND, @SerializedName("2") SHOP, @SerializedName("3") FOOD, @SerializedName("4") VARIETY;
        public static transient volatile IpChange $ipChange;

        public static WordType convert(int type) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (WordType) ipChange.ipc$dispatch("convert.(I)Lme/ele/search/biz/model/SearchSuggestion$WordType;", new Object[]{new Integer(type)});
            }
            switch (type) {
                case 1:
                    return BRAND;
                case 2:
                    return SHOP;
                case 3:
                    return FOOD;
                case 4:
                    return VARIETY;
            }
            // Anything other than 1 to 4 gives null, and getWordType passes that null on
            // unchanged.
            return null;
        }
    }
}
