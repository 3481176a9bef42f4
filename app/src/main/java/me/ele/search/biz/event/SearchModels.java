/*
 * Declares nested static holder classes that store the values given to their constructors,
 * factories or setters, and hand them back through getters or public fields. None of them calls
 * another, and none copies what it is given: each keeps the reference it receives. The only work
 * beyond storage is in HomeFilterHolder, which converts a JSON object into a FilterItem, and in
 * BrandFilterHolder, whose brand-name getter passes the stored name through StringUtils2. Four of
 * the classes have no members at all.
 */
package me.ele.search.biz.event;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.util.List;

import me.ele.base.utils.StringUtils2;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.views.homefilter.model.FilterItem;
import me.ele.search.views.rankfilter.data.RankFilterData;
import me.ele.search.views.rapidfilter.model.RapidFilterItem;

public class SearchModels {

    /**
     * Pairs an int count with a float ratio; both fields are public and mutable, so holders of the
     * same instance see each other's writes.
     */
    public static final class CountRatio {
        public int count;
        public float ratio;

        public CountRatio(int count, float ratio) {
            this.count = count;
            this.ratio = ratio;
        }
    }

    /**
     * Blank, Marker2, Spacer and Sentinel declare no fields or methods, so one instance of a given
     * class cannot be told from another; only the runtime type carries any information.
     */
    public static final class Blank {

    }

    public static final class Marker2 {

    }

    public static final class Spacer {

    }

    public static final class Sentinel {

    }

    /**
     * Only position is fixed at construction; brandFilter and brandName start as null and can be
     * replaced at any time through the setters.
     */
    public static class BrandFilterHolder {

        private SearchResponse.BrandFilter brandFilter;
        private String brandName;
        private final int position;


        public BrandFilterHolder(int position) {
            this.position = position;
        }

        /**
         * The getter does not return the raw field, so a caller may get a different value than the
         * one passed to setBrandName when that value was null.
         */
        public String getBrandName() {
            return StringUtils2.nullToEmpty(brandName);
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public SearchResponse.BrandFilter getBrandFilter() {
            return brandFilter;
        }

        public void setBrandFilter(SearchResponse.BrandFilter brandFilter) {
            this.brandFilter = brandFilter;
        }
    }

    /**
     * Has no state; create() returns a new instance on every call, so instances are distinct
     * objects even though they hold nothing.
     */
    public static final class DefaultHolder {
        public static DefaultHolder create() {
            return new DefaultHolder();
        }
    }

    /**
     * geniusBarInfo is a public field that callers can reassign, while smartRightInfo is private
     * with a getter only, so after construction only the genius-bar half can change.
     */
    public static final class SmartRightPair {

        public SearchResponseMeta.GeniusBarInfo geniusBarInfo;

        public SearchResponseMeta.UserSmartRightInfo getSmartRightInfo() {
            return smartRightInfo;
        }

        private SearchResponseMeta.UserSmartRightInfo smartRightInfo;

        public SmartRightPair(SearchResponseMeta.UserSmartRightInfo smartRightInfo, SearchResponseMeta.GeniusBarInfo geniusBarInfo) {
            this.smartRightInfo = smartRightInfo;
            this.geniusBarInfo = geniusBarInfo;
        }
    }

    /**
     * Both fields are set once in the constructor; there are no setters, so the pair stays as
     * built unless the referenced promptInfo object is changed elsewhere.
     */
    public static final class PromptPair {
        private SearchResponseMeta.UserRightPromptInfo promptInfo;
        private String promptText;

        public PromptPair(SearchResponseMeta.UserRightPromptInfo promptInfo, String promptText) {
            this.promptInfo = promptInfo;
            this.promptText = promptText;
        }

        public SearchResponseMeta.UserRightPromptInfo getPromptInfo() {
            return promptInfo;
        }

        public String getPromptText() {
            return promptText;
        }
    }

    /**
     * value is not final but nothing here writes it after the constructor, so in practice it keeps
     * its initial value.
     */
    public static class FloatHolder {
        private float value;

        public FloatHolder(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }

    /**
     * Immutable: the value is final and of() just wraps the constructor.
     */
    public static final class IntHolder {
        private final int value;

        public IntHolder(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static IntHolder of(int value) {
            return new IntHolder(value);
        }
    }

    /**
     * Unlike JsonPayload, this class also offers a static of() factory; otherwise the two store
     * and return a JSONObject in the same way.
     */
    public static class JsonHolder {
        private JSONObject json;

        public JsonHolder(JSONObject json) {
            this.json = json;
        }

        public JSONObject getJson() {
            return json;
        }

        public static JsonHolder of(JSONObject json) {
            return new JsonHolder(json);
        }
    }

    /**
     * rankFilter is public and mutable, so the getter and direct field access can both be used and
     * give the same reference.
     */
    public static final class RankFilterHolder {
        public RankFilterData rankFilter;

        public RankFilterHolder(RankFilterData rankFilter) {this.rankFilter = rankFilter;}

        public RankFilterData getRankFilter() {
            return rankFilter;
        }
    }

    /**
     * filter is left null whenever construction fails, so callers must check it before use.
     */
    public static final class HomeFilterHolder {
        public FilterItem filter;

        public HomeFilterHolder(JSONObject data) {
            // Any exception is caught here, including a NullPointerException from a null data
            // argument or from calling setSelectWrap on a null conversion result, so the
            // constructor never throws.
            try {
                filter = data.toJavaObject(FilterItem.class);
                // setSelectWrap(true) runs only after a successful conversion, so every non-null
                // filter built here has it applied.
                filter.setSelectWrap(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the list reference itself; changes made to that list by the caller show through
     * getFilters().
     */
    public static final class FilterList {
        private List<RapidFilterItem> filters;

        public FilterList(List<RapidFilterItem> filters) {
            this.filters = filters;
        }

        public List<RapidFilterItem> getFilters() {
            return filters;
        }
    }

    /**
     * Same content as IntHolder but exposes the value as a public final field instead of a getter.
     */
    public static final class IntBox {
        public final int value;

        public IntBox(int value) {
            this.value = value;
        }

        public static IntBox of(int value) {
            return new IntBox(value);
        }
    }

    public static class ToggleHolder {
        private boolean flag;

        public ToggleHolder(boolean flag) {
            this.flag = flag;
        }

        public boolean getFlag() {
            return flag;
        }
    }

    /**
     * Couples an index with an enabled flag; neither can change after construction since there are
     * no setters.
     */
    public static class IndexedFlag {
        private int index;
        private boolean enabled;

        public IndexedFlag(int index, boolean enabled) {
            this.index = index;
            this.enabled = enabled;
        }

        public int getIndex() {
            return index;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public static IndexedFlag of(int index, boolean enabled) {
            return new IndexedFlag(index, enabled);
        }
    }

    /**
     * The three strings are final and only readable through getters; create() is an alternative to
     * the public constructor with the same argument order.
     */
    public static final class StringTriple {
        private final String first;
        private final String second;
        private final String third;

        public static StringTriple create(String first, String second, String third) {
            return new StringTriple(first, second, third);
        }

        public StringTriple(String first, String second, String third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }

        public String getSecond() {
            return second;
        }

        public String getFirst() {
            return first;
        }

        public String getThird() {
            return third;
        }
    }

    public static final class FlagHolder {
        private final boolean flag;

        public FlagHolder(boolean flag) {
            this.flag = flag;
        }

        public boolean getFlag() {
            return flag;
        }
    }

    /**
     * tabs and selected are set once, while title is a public field that callers can reassign
     * later.
     */
    public static class TabGroup {
        private List<TabBean> tabs;
        private final boolean selected;

        public TabGroup(List<TabBean> tabs, boolean selected, String title) {
            this.tabs = tabs;
            this.selected = selected;
            this.title = title;
        }

        public List<TabBean> getTabs() {
            return tabs;
        }

        public boolean isSelected() {
            return selected;
        }

        public String title;
    }

    public static class JsonPayload {
        private JSONObject json;

        public JsonPayload(JSONObject json) {
            this.json = json;
        }

        public JSONObject getJson() {
            return json;
        }
    }

    /**
     * The constructor is private, so of() is the only way to build one; its arguments map by
     * position, so pairs becomes primaryWidgets, events secondaryWidgets, cells tertiaryWidgets
     * and panels quaternaryWidgets.
     */
    public static class WidgetGroups {
        public List<IViewWidget> primaryWidgets;
        public List<IViewWidget> secondaryWidgets;
        public List<IViewWidget> tertiaryWidgets;
        public List<IViewWidget> quaternaryWidgets;

        private WidgetGroups(List<IViewWidget> primaryWidgets, List<IViewWidget> secondaryWidgets, List<IViewWidget> tertiaryWidgets, List<IViewWidget> quaternaryWidgets) {
            this.primaryWidgets = primaryWidgets;
            this.secondaryWidgets = secondaryWidgets;
            this.tertiaryWidgets = tertiaryWidgets;
            this.quaternaryWidgets = quaternaryWidgets;
        }

        public static WidgetGroups of(List<IViewWidget> pairs, List<IViewWidget> events, List<IViewWidget> cells, List<IViewWidget> panels) {
            return new WidgetGroups(pairs, events, cells, panels);
        }
    }


    public static final class RangeInfo {
        public int start;
        public int end;
        public boolean selected;
        public int offset;

        /**
         * Arguments come in the order start, end, offset, selected, which differs from the order
         * the fields are declared, so RangeInfo.of(0, 10, 3, true) gives start 0, end 10, offset 3
         * and selected true.
         */
        public RangeInfo(int start, int end, int offset, boolean selected) {
            this.start = start;
            this.end = end;
            this.selected = selected;
            this.offset = offset;
        }

        public static RangeInfo of(int start, int end, int offset, boolean selected) {
            return new RangeInfo(start, end, offset, selected);
        }
    }

    /**
     * key is private with a getter only, while redPacketEffects and meta are public fields that
     * can be reassigned after construction.
     */
    public static final class RedPacketData {
        private String key;

        public RedPacketData(String key, SearchResponseMeta.RedPacketEffects redPacketEffects, SearchResponseMeta meta) {
            this.key = key;
            this.redPacketEffects = redPacketEffects;
            this.meta = meta;
        }

        public String getKey() {
            return key;
        }

        public SearchResponseMeta.RedPacketEffects redPacketEffects;
        public SearchResponseMeta meta;

    }

    /**
     * Both meta slots start as null and are filled independently through their setters, so either
     * getter may return null if its setter has not been called.
     */
    public static final class MetaPair {

        public SearchResponseMeta getPrimaryMeta() {
            return primaryMeta;
        }

        public void setPrimaryMeta(SearchResponseMeta primaryMeta) {
            this.primaryMeta = primaryMeta;
        }

        public void setSecondaryMeta(SearchResponseMeta secondaryMeta) {
            this.secondaryMeta = secondaryMeta;
        }

        private SearchResponseMeta primaryMeta;

        public SearchResponseMeta getSecondaryMeta() {
            return secondaryMeta;
        }

        private SearchResponseMeta secondaryMeta;

    }
}
