/*
 * Defines small holder types that carry search filter-bar state, each wrapping one value or a few
 * values. The wrapped values include a Filter, a titled item with FilterParams, a page index, a
 * boolean, a parameter map, text, prompt and smart-right info, a float, a tab list, a category
 * with response meta, an option map and a brand filter. Most fields are set only in constructors;
 * only CategoryState, FilterOptions and BrandFilterItem have setters. Each method other than a
 * constructor first checks its type's static $ipChange hook and, when accepted, returns the
 * dispatched result instead of running its own body. The only logic beyond plain storage is
 * FilterSelection.syncBuilder, which copies one selection's state onto matching entries of another
 * FilterBuilder.
 */
package me.ele.search.biz.filter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.filterbar.filter.Filter;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterEntry;
import me.ele.filterbar.filter.FilterParams;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.xsearch.widgets.category.CategoryCellBean;

/**
 * Serves only as an enclosing namespace: it has no instance fields or methods, and its static
 * block runs once when the class is first initialized.
 */
public class FilterModels {

    static {
        // Passes a fixed key to ReportUtil.addClassCallTime on class initialization; each nested
        // type below repeats this in its own static block with its own key.
        ReportUtil.addClassCallTime(173876226);
    }

    /**
     * Wraps a single Filter. The field is final and has no setter, so the value is fixed after
     * construction; null is accepted without a check.
     */
    public static final class FilterHolder {

        /**
         * Shared by all instances of this type. When AndroidInstantRuntime.support accepts it for
         * a method's string key, that method passes its arguments to ipc$dispatch and returns the
         * result instead of running the code below. For instance methods, this comes first in the
         * argument array. Each nested type declares its own such field.
         */
        private static transient IpChange $ipChange;

        private final Filter filter;

        static {
            ReportUtil.addClassCallTime(-1739174853);
        }

        public FilterHolder(Filter filter) {
            this.filter = filter;
        }

        public Filter getFilter() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27381")) {
                return (Filter) change.ipc$dispatch("27381", new Object[]{this});
            }
            return filter;
        }

        /**
         * Returns the same result as calling the constructor directly, with no validation or
         * caching, so two calls with the same Filter give two distinct holders.
         */
        public static FilterHolder of(Filter filter) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27376")) {
                return (FilterHolder) change.ipc$dispatch("27376", new Object[]{filter});
            }
            return new FilterHolder(filter);
        }
    }

    /**
     * Immutable triple of a display title, an enabled flag and the FilterParams group it belongs
     * to. No argument is checked, so any of the references may be null.
     */
    public static final class FilterItem {

        private static transient IpChange $ipChange;

        private final FilterParams group;
        private final boolean enabled;
        private final String title;

        static {
            ReportUtil.addClassCallTime(520035260);
        }

        public FilterItem(String title, boolean enabled, FilterParams group) {
            this.title = title;
            this.enabled = enabled;
            this.group = group;
        }

        /**
         * Forwards to the constructor with the same argument order; in the dispatch path the
         * boolean is boxed into the Object array.
         */
        public static FilterItem create(String title, boolean enabled, FilterParams group) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27435")) {
                return (FilterItem) change.ipc$dispatch("27435", new Object[]{title, enabled, group});
            }
            return new FilterItem(title, enabled, group);
        }

        public String getTitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27440")) {
                return (String) change.ipc$dispatch("27440", new Object[]{this});
            }
            return title;
        }

        public boolean isEnabled() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27442")) {
                return (Boolean) change.ipc$dispatch("27442", new Object[]{this});
            }
            return enabled;
        }

        public FilterParams getGroup() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27437")) {
                return (FilterParams) change.ipc$dispatch("27437", new Object[]{this});
            }
            return group;
        }
    }


    /**
     * Holds any int, including negative values, because neither the constructor nor of applies a
     * range check.
     */
    public static final class PageIndex {

        private static transient IpChange $ipChange;

        private final int index;

        static {
            ReportUtil.addClassCallTime(-1659729635);
        }

        public PageIndex(int index) {
            this.index = index;
        }

        public static PageIndex of(int index) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27295")) {
                return (PageIndex) change.ipc$dispatch("27295", new Object[]{index});
            }
            return new PageIndex(index);
        }

        public int getIndex() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27304")) {
                // The dispatched result is cast to Integer and unboxed, so the hook must return a
                // non-null Integer here.
                return (Integer) change.ipc$dispatch("27304", new Object[]{this});
            }
            return index;
        }
    }

    /**
     * Wraps one boolean so it can be passed around as an object; the value cannot change after
     * construction.
     */
    public static final class Flag {

        private static transient IpChange $ipChange;

        private final boolean flag;

        static {
            ReportUtil.addClassCallTime(1040198511);
        }

        public Flag(boolean flag) {
            this.flag = flag;
        }

        public static Flag of(boolean flag) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27420")) {
                return (Flag) change.ipc$dispatch("27420", new Object[]{flag});
            }
            return new Flag(flag);
        }

        public boolean getFlag() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27422")) {
                return (Boolean) change.ipc$dispatch("27422", new Object[]{this});
            }
            return flag;
        }
    }

    /**
     * Carries a parameter map. The constructor stores the caller's reference as given, so later
     * changes to that map by the caller show through getParams.
     */
    public static final class ParamsHolder {

        private static transient IpChange $ipChange;

        private final Map<String, Object> params;

        static {
            ReportUtil.addClassCallTime(1045374177);
        }

        public ParamsHolder(Map<String, Object> params) {
            this.params = params;
        }

        public static ParamsHolder of(Map<String, Object> params) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27447")) {
                return (ParamsHolder) change.ipc$dispatch("27447", new Object[]{params});
            }
            return new ParamsHolder(params);
        }

        public Map<String, Object> getParams() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27450")) {
                return (Map) change.ipc$dispatch("27450", new Object[]{this});
            }
            return params;
        }
    }

    /**
     * The text field is not final, but no setter exists in this type, so the value stays as passed
     * to the constructor.
     */
    public static final class TextHolder {

        private static transient IpChange $ipChange;

        private String text;

        static {
            ReportUtil.addClassCallTime(2022243696);
        }

        public TextHolder(String text) {
            this.text = text;
        }

        public String getText() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27254")) {
                return (String) change.ipc$dispatch("27254", new Object[]{this});
            }
            return text;
        }
    }

    /**
     * Pairs a UserRightPromptInfo with a separate text; the two are stored independently and
     * either may be null.
     */
    public static final class PromptHolder {

        private static transient IpChange $ipChange;

        private SearchResponseMeta.UserRightPromptInfo info;
        private String text;

        static {
            ReportUtil.addClassCallTime(-802278727);
        }

        public PromptHolder(SearchResponseMeta.UserRightPromptInfo info, String text) {
            this.info = info;
            this.text = text;
        }

        public SearchResponseMeta.UserRightPromptInfo getInfo() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27280")) {
                return (SearchResponseMeta.UserRightPromptInfo) change.ipc$dispatch("27280", new Object[]{this});
            }
            return info;
        }

        public String getText() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27273")) {
                return (String) change.ipc$dispatch("27273", new Object[]{this});
            }
            return text;
        }
    }

    /**
     * Holds one UserSmartRightInfo reference, set only through the constructor.
     */
    public static final class SmartRightHolder {

        private static transient IpChange $ipChange;

        private SearchResponseMeta.UserSmartRightInfo info;

        static {
            ReportUtil.addClassCallTime(-1011380884);
        }

        public SmartRightHolder(SearchResponseMeta.UserSmartRightInfo info) {
            this.info = info;
        }

        public SearchResponseMeta.UserSmartRightInfo getInfo() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27317")) {
                return (SearchResponseMeta.UserSmartRightInfo) change.ipc$dispatch("27317", new Object[]{this});
            }
            return info;
        }
    }

    /**
     * Unlike most holders here this class is not final, so it can be subclassed; the stored float
     * is set only by the constructor.
     */
    public static class FloatHolder {

        private static transient IpChange $ipChange;

        private float value;

        static {
            ReportUtil.addClassCallTime(-1526213865);
        }

        public FloatHolder(float value) {
            this.value = value;
        }

        public float getValue() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27453")) {
                // The dispatched result is cast to Float and unboxed, so a null return from the
                // hook would fail at this point.
                return (Float) change.ipc$dispatch("27453", new Object[]{this});
            }
            return value;
        }
    }

    /**
     * Couples a list of TabBean with an expanded flag. The list reference is stored as given, so
     * the caller and this holder share the same list object.
     */
    public static class TabState {

        private static transient IpChange $ipChange;

        private boolean expanded;
        private List<TabBean> tabs;

        static {
            ReportUtil.addClassCallTime(-375725398);
        }

        public TabState(List<TabBean> tabs, boolean expanded) {
            this.tabs = tabs;
            this.expanded = expanded;
        }

        public boolean isExpanded() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27394")) {
                return (Boolean) change.ipc$dispatch("27394", new Object[]{this});
            }
            return expanded;
        }

        public List<TabBean> getTabs() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27390")) {
                return (List) change.ipc$dispatch("27390", new Object[]{this});
            }
            return tabs;
        }
    }

    /**
     * Empty marker types.
     */
    public static final class EmptyMarkerL {
        static {
            ReportUtil.addClassCallTime(97826614);
        }
    }
    /**
     * Like the type above, this has no fields, constructors or methods of its own; only its static
     * initializer runs, so such types differ from one another only by class.
     */
    public static final class EmptyMarkerA {
        static {
            ReportUtil.addClassCallTime(-1366686639);
        }
    }
    public static final class EmptyMarkerB {
        static {
            ReportUtil.addClassCallTime(-843709331);
        }
    }
    public static final class EmptyMarkerG {
        static {
            ReportUtil.addClassCallTime(596829457);
        }
    }

    /**
     * Records that a given Filter from a given FilterBuilder was set to selected or unselected;
     * syncBuilder uses the builder reference to tell the origin builder apart from other builders.
     */
    public static final class FilterSelection {

        private static transient IpChange $ipChange;

        private final FilterBuilder builder;
        private final boolean selected;
        private final Filter filter;

        static {
            ReportUtil.addClassCallTime(1339588787);
        }

        public FilterSelection(FilterBuilder builder, Filter filter, boolean selected) {
            this.builder = builder;
            this.filter = filter;
            this.selected = selected;
        }

        /**
         * Equivalent to the constructor with the same argument order; no null checks are done
         * here, as syncBuilder handles null parts itself.
         */
        public static FilterSelection create(FilterBuilder builder, Filter filter, boolean selected) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27402")) {
                return (FilterSelection) change.ipc$dispatch("27402", new Object[]{builder, filter, selected});
            }
            return new FilterSelection(builder, filter, selected);
        }

        public FilterBuilder getBuilder() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27405")) {
                return (FilterBuilder) change.ipc$dispatch("27405", new Object[]{this});
            }
            return builder;
        }

        public Filter getFilter() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27407")) {
                return (Filter) change.ipc$dispatch("27407", new Object[]{this});
            }
            return filter;
        }

        public boolean isSelected() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27409")) {
                return (Boolean) change.ipc$dispatch("27409", new Object[]{this});
            }
            return selected;
        }

        /**
         * Applies newSelection's selected state to another builder's entries that share the
         * selection's filter title. For example, if newSelection holds filter "X" with selected
         * true, an entry titled "X" that is selected and not highlighted gets
         * updateSelection(true). An entry "X" that is already highlighted, or one that is not
         * selected, is left unchanged.
         */
        public static void syncBuilder(FilterSelection newSelection, FilterBuilder builder) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27411")) {
                change.ipc$dispatch("27411", new Object[]{newSelection, builder});
                return;
            }
            // Nothing to copy without a selection, its filter and its origin builder; the filter
            // title is read in the loop below.
            if (newSelection == null || newSelection.getFilter() == null || newSelection.getBuilder() == null) {
                return;
            }
            // Reference check: the origin builder already reflects this selection, so it is
            // skipped to avoid updating its entries a second time.
            if (newSelection.getBuilder() == builder) {
                return;
            }
            if (builder == null) {
                return;
            }

            // The updates run between beginBatch and endBatch on the target builder, so several
            // entries can change within one batch.
            builder.beginBatch();
            for (FilterEntry filter : builder.getFilterItems()) {
                // Entries are matched by title with equals called on the entry's title, so each
                // entry title must be non-null. The highlighted check limits updateSelection to
                // entries whose state actually differs.
                if (filter.getTitle().equals(newSelection.getFilter().getTitle()) && filter.isSelected() && filter.isHighlighted() != newSelection.isSelected()) {
                    filter.updateSelection(newSelection.isSelected());
                }
            }
            builder.endBatch();
        }
    }

    /**
     * Keeps a category cell fixed at construction together with the SearchResponseMeta, which can
     * be replaced later.
     */
    public static final class CategoryState {

        private static transient IpChange $ipChange;

        private final CategoryCellBean category;
        /**
         * Null until setMeta is called; callers reading getMeta before that must handle null.
         */
        private SearchResponseMeta meta;

        static {
            ReportUtil.addClassCallTime(611581169);
        }

        public CategoryState(CategoryCellBean category) {
            this.category = category;
        }

        public CategoryCellBean getCategory() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27416")) {
                return (CategoryCellBean) change.ipc$dispatch("27416", new Object[]{this});
            }
            return category;
        }

        public SearchResponseMeta getMeta() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27417")) {
                return (SearchResponseMeta) change.ipc$dispatch("27417", new Object[]{this});
            }
            return meta;
        }

        /**
         * Overwrites any earlier meta with no check; passing null clears it.
         */
        public void setMeta(SearchResponseMeta meta) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27418")) {
                change.ipc$dispatch("27418", new Object[]{this, meta});
                return;
            }
            this.meta = meta;
        }
    }

    /**
     * Describes an option set as a map of string keys to string values, plus whether more than one
     * option may be chosen, and tracks the currently selected value.
     */
    public static final class FilterOptions {

        private static transient IpChange $ipChange;

        private final boolean multiple;
        /**
         * The map reference is kept as passed in, so entries added or removed by the caller after
         * construction show up through getOptions.
         */
        private final HashMap<String, String> options;
        /**
         * Starts as an empty string rather than null, so getSelectedValue returns non-null until
         * setSelectedValue is called with null.
         */
        private String selectedValue = "";

        static {
            ReportUtil.addClassCallTime(1840032587);
        }

        public FilterOptions(HashMap<String, String> options, boolean multiple) {
            this.options = options;
            this.multiple = multiple;
        }

        public String getSelectedValue() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27333")) {
                return (String) change.ipc$dispatch("27333", new Object[]{this});
            }
            return selectedValue;
        }

        /**
         * Stores the value as given, with no check that it appears among the option keys or
         * values, and no handling of the multiple flag.
         */
        public void setSelectedValue(String selectedValue) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27340")) {
                change.ipc$dispatch("27340", new Object[]{this, selectedValue});
                return;
            }
            this.selectedValue = selectedValue;
        }

        public HashMap<String, String> getOptions() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27329")) {
                return (HashMap) change.ipc$dispatch("27329", new Object[]{this});
            }
            return options;
        }

        public boolean isMultiple() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27337")) {
                return (Boolean) change.ipc$dispatch("27337", new Object[]{this});
            }
            return multiple;
        }
    }

    /**
     * Pairs a fixed position index with a brand filter and a name, both of which can be set after
     * construction; this class is not final.
     */
    public static class BrandFilterItem {

        private static transient IpChange $ipChange;

        private final int index;

        /**
         * Null until setBrandFilter is called.
         */
        private SearchResponse.BrandFilter brandFilter;

        /**
         * Stored as given by setName, which may store null; getName does not return the raw field.
         */
        private String name;

        static {
            ReportUtil.addClassCallTime(722628733);
        }

        public BrandFilterItem(int index) {
            this.index = index;
        }

        public int getIndex() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27356")) {
                return (Integer) change.ipc$dispatch("27356", new Object[]{this});
            }
            return index;
        }

        public SearchResponse.BrandFilter getBrandFilter() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27349")) {
                return (SearchResponse.BrandFilter) change.ipc$dispatch("27349", new Object[]{this});
            }
            return brandFilter;
        }

        public void setBrandFilter(SearchResponse.BrandFilter brandFilter) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27357")) {
                change.ipc$dispatch("27357", new Object[]{this, brandFilter});
                return;
            }
            this.brandFilter = brandFilter;
        }

        public String getName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27354")) {
                return (String) change.ipc$dispatch("27354", new Object[]{this});
            }
            // Unlike the other getters, the stored name is passed through StringUtils2.nullToEmpty
            // before it is returned, instead of returning the field directly.
            return StringUtils2.nullToEmpty(name);
        }

        public void setName(String name) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "27361")) {
                change.ipc$dispatch("27361", new Object[]{this, name});
                return;
            }
            this.name = name;
        }
    }

}
