/*
 * Small holder types that carry search metadata, filter models, widget lists and primitive flags
 * or counts as single objects. Each getter, setter and static factory in a class that declares the
 * static $ipChange field first asks AndroidInstantRuntime.support whether that method's fixed
 * string key is handled. If it is, the arguments are boxed into an Object array for ipc$dispatch
 * and the result is cast or unboxed back. Otherwise the plain field read, field write or
 * constructor call runs. Some holders are fixed after construction, others expose public mutable
 * fields or setters, and several have no members at all.
 */
package me.ele.search.biz.holder;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.util.List;

import me.ele.base.utils.StringUtils2;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.views.homefilter.model.FilterItem;
import me.ele.search.views.rankfilter.model.RankFilterModel;

public class SearchStateHolders {

    /**
     * Three ints and a flag, all public and mutable. The constructor and of() take the flag last,
     * so arguments map by name and not by field declaration order, since enabled is declared
     * before third.
     */
    public static final class QuadHolder {
        private static transient IpChange $ipChange;
        public int first;
        public int second;
        public boolean enabled;
        public int third;

        public QuadHolder(int first, int second, int third, boolean enabled) {
            this.first = first;
            this.second = second;
            this.enabled = enabled;
            this.third = third;
        }

        /**
         * Works the same as the constructor. On the dispatch path the ints and flag are boxed in
         * first, second, third, enabled order, and the returned Object is cast to QuadHolder, so a
         * result of another type would throw ClassCastException.
         */
        public static QuadHolder of(int first, int second, int third, boolean enabled) {
            IpChange ipChange = $ipChange;
            // support() receives the current $ipChange and this method's key; when it answers
            // true, the constructor below is never reached and the dispatch result is returned
            // instead.
            if (AndroidInstantRuntime.support(ipChange, "5074")) {
                return (QuadHolder) ipChange.ipc$dispatch("5074", new Object[]{Integer.valueOf(first), Integer.valueOf(second), Integer.valueOf(third), Boolean.valueOf(enabled)});
            }
            return new QuadHolder(first, second, third, enabled);
        }
    }

    /**
     * Immutable single int: value is final, so a wrapper built by the constructor or of() cannot
     * change.
     */
    public static final class IntWrapper {
        private static transient IpChange $ipChange;
        public final int value;

        public IntWrapper(int value) {
            this.value = value;
        }

        public static IntWrapper of(int value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5081")) {
                return (IntWrapper) ipChange.ipc$dispatch("5081", new Object[]{Integer.valueOf(value)});
            }
            return new IntWrapper(value);
        }
    }

    /**
     * The only small value pair here with no factory and no dispatch check; both fields are public
     * and mutable and are read or written directly.
     */
    public static final class IntFloatPair {
        public int count;
        public float ratio;

        public IntFloatPair(int count, float ratio) {
            this.count = count;
            this.ratio = ratio;
        }
    }

    /**
     * Groups four widget lists. The constructor is private, so code outside SearchStateHolders
     * must use of(). The lists are stored by reference, so later changes to a caller's list show
     * through these fields.
     */
    public static class ViewWidgetLists {
        private static transient IpChange $ipChange;
        public List<IViewWidget> firstWidgets;
        public List<IViewWidget> secondWidgets;
        public List<IViewWidget> thirdWidgets;
        public List<IViewWidget> fourthWidgets;

        private ViewWidgetLists(List<IViewWidget> firstWidgets, List<IViewWidget> secondWidgets, List<IViewWidget> thirdWidgets, List<IViewWidget> fourthWidgets) {
            this.firstWidgets = firstWidgets;
            this.secondWidgets = secondWidgets;
            this.thirdWidgets = thirdWidgets;
            this.fourthWidgets = fourthWidgets;
        }

        public static ViewWidgetLists of(List<IViewWidget> firstWidgets, List<IViewWidget> secondWidgets, List<IViewWidget> thirdWidgets, List<IViewWidget> fourthWidgets) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5071")) {
                return (ViewWidgetLists) ipChange.ipc$dispatch("5071", new Object[]{firstWidgets, secondWidgets, thirdWidgets, fourthWidgets});
            }
            return new ViewWidgetLists(firstWidgets, secondWidgets, thirdWidgets, fourthWidgets);
        }
    }

    /**
     * Unlike QuadHolder, the fields are private and have getters only, so a pair cannot be changed
     * after construction even though the fields are not final.
     */
    public static class IntFlagPair {
        private static transient IpChange $ipChange;
        private int count;
        private boolean enabled;

        public IntFlagPair(int count, boolean enabled) {
            this.count = count;
            this.enabled = enabled;
        }

        public int getCount() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5076")) {
                // The dispatch result is cast to Integer and unboxed with intValue(), so a null
                // result here would throw NullPointerException.
                return ((Integer) ipChange.ipc$dispatch("5076", new Object[]{this})).intValue();
            }
            return this.count;
        }

        public boolean getEnabled() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5077")) {
                return ((Boolean) ipChange.ipc$dispatch("5077", new Object[]{this})).booleanValue();
            }
            return this.enabled;
        }

        public static IntFlagPair of(int count, boolean enabled) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5075")) {
                return (IntFlagPair) ipChange.ipc$dispatch("5075", new Object[]{Integer.valueOf(count), Boolean.valueOf(enabled)});
            }
            return new IntFlagPair(count, enabled);
        }
    }

    /**
     * Wraps a fastjson JSONObject by reference. There is no setter, but getJson() hands back the
     * same instance, so edits to it are seen by every holder of that object.
     */
    public static class JsonHolder {
        private static transient IpChange $ipChange;
        private JSONObject json;

        public JsonHolder(JSONObject json) {
            this.json = json;
        }

        public JSONObject getJson() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5080")) {
                return (JSONObject) ipChange.ipc$dispatch("5080", new Object[]{this});
            }
            return this.json;
        }

        public static JsonHolder of(JSONObject json) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5079")) {
                return (JsonHolder) ipChange.ipc$dispatch("5079", new Object[]{json});
            }
            return new JsonHolder(json);
        }
    }

    /**
     * Has no fields. Both create() and the implicit public constructor yield an instance whose
     * only information is its type, and equals is not overridden, so two instances never compare
     * equal.
     */
    public static final class DefaultHolder {
        private static transient IpChange $ipChange;

        public static DefaultHolder create() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5083")) {
                return (DefaultHolder) ipChange.ipc$dispatch("5083", new Object[0]);
            }
            return new DefaultHolder();
        }
    }

    /**
     * Has no explicit constructor, so both metas start null and stay null until their setters run;
     * readers must handle null.
     */
    public static final class MetaHolder {
        private static transient IpChange $ipChange;
        private SearchResponseMeta primaryMeta;
        private SearchResponseMeta secondaryMeta;

        public SearchResponseMeta getPrimaryMeta() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5065")) {
                return (SearchResponseMeta) ipChange.ipc$dispatch("5065", new Object[]{this});
            }
            return this.primaryMeta;
        }

        /**
         * Setters use if/else instead of an early return because they return nothing; on the
         * dispatch path the field here is left untouched.
         */
        public void setPrimaryMeta(SearchResponseMeta primaryMeta) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5068")) {
                ipChange.ipc$dispatch("5068", new Object[]{this, primaryMeta});
            } else {
                this.primaryMeta = primaryMeta;
            }
        }

        public void setSecondaryMeta(SearchResponseMeta secondaryMeta) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5066")) {
                ipChange.ipc$dispatch("5066", new Object[]{this, secondaryMeta});
            } else {
                this.secondaryMeta = secondaryMeta;
            }
        }

        public SearchResponseMeta getSecondaryMeta() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5063")) {
                return (SearchResponseMeta) ipChange.ipc$dispatch("5063", new Object[]{this});
            }
            return this.secondaryMeta;
        }
    }

    /**
     * Read-only float: private field, getter, no setter. The dispatch path unboxes a Float.
     */
    public static class FloatHolder {
        private static transient IpChange $ipChange;
        private float value;

        public FloatHolder(float value) {
            this.value = value;
        }

        public float getValue() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5084")) {
                return ((Float) ipChange.ipc$dispatch("5084", new Object[]{this})).floatValue();
            }
            return this.value;
        }
    }

    /**
     * Same content as IntWrapper, but the final value is private and reached only through
     * getValue(), which goes through the dispatch check first.
     */
    public static final class IntHolder {
        private static transient IpChange $ipChange;
        private final int value;

        public IntHolder(int value) {
            this.value = value;
        }

        public int getValue() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5096")) {
                return ((Integer) ipChange.ipc$dispatch("5096", new Object[]{this})).intValue();
            }
            return this.value;
        }

        public static IntHolder of(int value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5095")) {
                return (IntHolder) ipChange.ipc$dispatch("5095", new Object[]{Integer.valueOf(value)});
            }
            return new IntHolder(value);
        }
    }

    /**
     * Same field and getter as JsonHolder but with no static factory, so instances come only from
     * the constructor.
     */
    public static class JsonPayload {
        private static transient IpChange $ipChange;
        private JSONObject json;

        public JsonPayload(JSONObject json) {
            this.json = json;
        }

        public JSONObject getJson() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5082")) {
                return (JSONObject) ipChange.ipc$dispatch("5082", new Object[]{this});
            }
            return this.json;
        }
    }

    /**
     * index is final and fixed by the constructor, while text and brandFilter start null and are
     * filled in by their setters.
     */
    public static class BrandFilterHolder {
        private static transient IpChange $ipChange;
        private String text;
        private SearchResponse.BrandFilter brandFilter;
        private final int index;

        public String getText() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5105")) {
                return (String) ipChange.ipc$dispatch("5105", new Object[]{this});
            }
            // Unlike the other getters, the local path sends text through StringUtils2.nullToEmpty
            // instead of returning the field as is. The dispatch path returns whatever the target
            // gives, unchanged.
            return StringUtils2.nullToEmpty(this.text);
        }

        public void setText(String text) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5107")) {
                ipChange.ipc$dispatch("5107", new Object[]{this, text});
            } else {
                this.text = text;
            }
        }

        public BrandFilterHolder(int index) {
            this.index = index;
        }

        public SearchResponse.BrandFilter getBrandFilter() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5102")) {
                return (SearchResponse.BrandFilter) ipChange.ipc$dispatch("5102", new Object[]{this});
            }
            return this.brandFilter;
        }

        public void setBrandFilter(SearchResponse.BrandFilter brandFilter) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5106")) {
                ipChange.ipc$dispatch("5106", new Object[]{this, brandFilter});
            } else {
                this.brandFilter = brandFilter;
            }
        }
    }

    /**
     * Empty marker type; its class is its whole content.
     */
    public static final class NullHolder {
    }

    /**
     * Uses the fully qualified rapidfilter FilterItem because the imported FilterItem is the
     * homefilter model, and the two simple names would clash.
     */
    public static final class RapidFilterHolder {
        private static transient IpChange $ipChange;
        private List<me.ele.search.views.rapidfilter.model.FilterItem> rapidFilters;

        public RapidFilterHolder(List<me.ele.search.views.rapidfilter.model.FilterItem> rapidFilters) {
            this.rapidFilters = rapidFilters;
        }

        public List<me.ele.search.views.rapidfilter.model.FilterItem> getRapidFilters() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5166")) {
                // The cast to raw List is unchecked, so element types are not verified until items
                // are read.
                return (List) ipChange.ipc$dispatch("5166", new Object[]{this});
            }
            return this.rapidFilters;
        }
    }

    /**
     * Converts a raw JSONObject into the homefilter FilterItem at construction. There is no
     * dispatch check and no accessor other than the public field.
     */
    public static final class HomeFilterHolder {
        public FilterItem homeFilter;

        public HomeFilterHolder(JSONObject bean) {
            // Any exception, including a NullPointerException from a null bean or a null
            // conversion result, is printed and swallowed, so construction never fails. homeFilter
            // stays null if conversion threw, and keeps the converted item if only setSelectWrap
            // threw.
            try {
                this.homeFilter = bean.toJavaObject(FilterItem.class);
                this.homeFilter.setSelectWrap(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty marker type with no state.
     */
    public static final class ZeroHolder {
    }

    /**
     * Boolean carrier whose field is not final but has no setter, so it is fixed after
     * construction; FlagHolder below has the same shape with a final field.
     */
    public static class FlagWrapper {
        private static transient IpChange $ipChange;
        private boolean flag;

        public FlagWrapper(boolean flag) {
            this.flag = flag;
        }

        public boolean getFlag() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5108")) {
                return ((Boolean) ipChange.ipc$dispatch("5108", new Object[]{this})).booleanValue();
            }
            return this.flag;
        }
    }

    /**
     * Empty marker type; only its class distinguishes it.
     */
    public static final class BlankHolder {
    }

    /**
     * Three final strings. The getters are declared out of field order, but each one returns its
     * own field.
     */
    public static final class TripleStringHolder {
        private static transient IpChange $ipChange;
        private final String first;
        private final String second;
        private final String third;

        /**
         * Passes the strings positionally to the constructor, so swapped arguments silently swap
         * fields; none are checked for null.
         */
        public static TripleStringHolder create(String first, String second, String third) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5129")) {
                return (TripleStringHolder) ipChange.ipc$dispatch("5129", new Object[]{first, second, third});
            }
            return new TripleStringHolder(first, second, third);
        }

        public TripleStringHolder(String first, String second, String third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }

        public String getSecond() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5134")) {
                return (String) ipChange.ipc$dispatch("5134", new Object[]{this});
            }
            return this.second;
        }

        public String getFirst() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5132")) {
                return (String) ipChange.ipc$dispatch("5132", new Object[]{this});
            }
            return this.first;
        }

        public String getThird() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5136")) {
                return (String) ipChange.ipc$dispatch("5136", new Object[]{this});
            }
            return this.third;
        }
    }

    /**
     * key is private and set only by the constructor, while the effects and meta fields are public
     * and mutable, so callers can replace those but not the key.
     */
    public static final class RedPacketHolder {
        private static transient IpChange $ipChange;
        public SearchResponseMeta.RedPacketEffects redPacketEffects;
        public SearchResponseMeta searchMeta;
        private String key;

        public String getKey() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5085")) {
                return (String) ipChange.ipc$dispatch("5085", new Object[]{this});
            }
            return this.key;
        }

        /**
         * Takes key first, then the effects, then the meta; both objects are stored by reference.
         */
        public RedPacketHolder(String key, SearchResponseMeta.RedPacketEffects redPacketEffects, SearchResponseMeta searchMeta) {
            this.key = key;
            this.redPacketEffects = redPacketEffects;
            this.searchMeta = searchMeta;
        }
    }

    /**
     * enabled is final and tabs has no setter, but title is a public non-final field, so only the
     * title can change after construction.
     */
    public static class TabListHolder {
        private static transient IpChange $ipChange;
        public String title;
        private List<TabBean> tabs;
        private final boolean enabled;

        /**
         * The argument order is tabs, enabled, title, which differs from the field declaration
         * order.
         */
        public TabListHolder(List<TabBean> tabs, boolean enabled, String title) {
            this.tabs = tabs;
            this.enabled = enabled;
            this.title = title;
        }

        public List<TabBean> getTabs() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5087")) {
                return (List) ipChange.ipc$dispatch("5087", new Object[]{this});
            }
            return this.tabs;
        }

        public boolean getEnabled() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5089")) {
                return ((Boolean) ipChange.ipc$dispatch("5089", new Object[]{this})).booleanValue();
            }
            return this.enabled;
        }
    }

    /**
     * geniusBarInfo is public and mutable, while smartRightInfo is private with only a getter; the
     * constructor takes smartRightInfo first, the reverse of the field order.
     */
    public static final class RightInfoPair {
        private static transient IpChange $ipChange;
        public SearchResponseMeta.GeniusBarInfo geniusBarInfo;
        private SearchResponseMeta.UserSmartRightInfo smartRightInfo;

        public RightInfoPair(SearchResponseMeta.UserSmartRightInfo smartRightInfo, SearchResponseMeta.GeniusBarInfo geniusBarInfo) {
            this.smartRightInfo = smartRightInfo;
            this.geniusBarInfo = geniusBarInfo;
        }

        public SearchResponseMeta.UserSmartRightInfo getSmartRightInfo() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5122")) {
                return (SearchResponseMeta.UserSmartRightInfo) ipChange.ipc$dispatch("5122", new Object[]{this});
            }
            return this.smartRightInfo;
        }
    }

    /**
     * Pairs prompt info with its text. Both fields are private and read-only through getters, and
     * either may be null because the constructor does no checks.
     */
    public static final class PromptHolder {
        private static transient IpChange $ipChange;
        private SearchResponseMeta.UserRightPromptInfo promptInfo;
        private String promptText;

        public PromptHolder(SearchResponseMeta.UserRightPromptInfo promptInfo, String promptText) {
            this.promptInfo = promptInfo;
            this.promptText = promptText;
        }

        public SearchResponseMeta.UserRightPromptInfo getPromptInfo() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5092")) {
                return (SearchResponseMeta.UserRightPromptInfo) ipChange.ipc$dispatch("5092", new Object[]{this});
            }
            return this.promptInfo;
        }

        public String getPromptText() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5091")) {
                return (String) ipChange.ipc$dispatch("5091", new Object[]{this});
            }
            return this.promptText;
        }
    }

    /**
     * Empty marker type with no members.
     */
    public static final class NoopHolder {
    }

    /**
     * Final boolean read through getFlag(); it differs from FlagWrapper only in that its field is
     * final.
     */
    public static final class FlagHolder {
        private static transient IpChange $ipChange;
        private final boolean flag;

        public FlagHolder(boolean flag) {
            this.flag = flag;
        }

        public boolean getFlag() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5099")) {
                return ((Boolean) ipChange.ipc$dispatch("5099", new Object[]{this})).booleanValue();
            }
            return this.flag;
        }
    }

    /**
     * rankFilter is public and also has a getter. Reading through getRankFilter() goes through the
     * dispatch check, while a direct field read or write does not.
     */
    public static final class RankFilterHolder {
        private static transient IpChange $ipChange;
        public RankFilterModel rankFilter;

        public RankFilterHolder(RankFilterModel rankFilter) {
            this.rankFilter = rankFilter;
        }

        public RankFilterModel getRankFilter() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5115")) {
                return (RankFilterModel) ipChange.ipc$dispatch("5115", new Object[]{this});
            }
            return this.rankFilter;
        }
    }
}
