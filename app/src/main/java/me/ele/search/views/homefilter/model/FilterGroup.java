/*
 * Keeps one filter-bar group, made of its display style, its items and which of them are chosen,
 * and turns that selection into request parameters. The style string decides how selection is read
 * and reset. Single-style groups track one selectedItem. Direct-text groups use defaultKey and
 * defaultValue together with the selected flag. Multi-style groups hold a two-level item list
 * whose sub-items carry isSelect and uiSelect flags, plus a cost range. buildParams reads
 * whichever state the style uses, resetSelection restores that style's defaults, and
 * syncUiSelection copies isSelect into uiSelect so the two counts agree.
 */
package me.ele.search.views.homefilter.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterGroup {
    private static transient IpChange $ipChange;

    /**
     * Styles are compared case-insensitively, so "HOME_FILTER_STYLE_MULTI" also counts as multi. A
     * null style matches none of the four.
     */
    public static final String STYLE_SINGLE = "home_filter_style_single";
    public static final String STYLE_MULTI = "home_filter_style_multi";
    public static final String STYLE_DIRECTLY_TEXT = "home_filter_style_directly_text";
    public static final String STYLE_DIRECTLY_IMAGE = "home_filter_style_directly_image";
    public String groupId;
    public String style;
    /**
     * In multi style each entry is a heading whose itemDataList holds the selectable sub-items
     * that buildParams and the counts walk.
     */
    public List<FilterItem> items;
    public boolean checked;
    public FilterData filterData;
    public String defaultKey;
    public String defaultValue;
    /**
     * buildParams reads this flag only for single and direct-text groups. Multi groups produce
     * parameters whether or not it is set.
     */
    private boolean selected;
    /**
     * Set by selectItem or resetSelection. getKey and single-style buildParams read it.
     */
    public FilterItem selectedItem;
    public HomeFilterConfig.FilterStyle extra;
    /**
     * Default cost bounds. A group whose bounds both equal these sends no cost parameters.
     */
    public static final String DEFAULT_COST_FROM = "0";
    public static final String DEFAULT_COST_TO = "999999999";
    public String costFrom;
    public String costTo;

    static {
        ReportUtil.addClassCallTime(-1346306904);
    }

    /**
     * Starts with an empty item list and the default cost range, so hasCostRange is false until a
     * bound changes.
     */
    public FilterGroup() {
        selected = false;
        items = new ArrayList();
        selectedItem = null;
        extra = null;
        costFrom = DEFAULT_COST_FROM;
        costTo = DEFAULT_COST_TO;
    }

    public boolean isMultiStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30722")) {
            return ((Boolean) ipChange.ipc$dispatch("30722", new Object[]{this})).booleanValue();
        }
        return STYLE_MULTI.equalsIgnoreCase(style);
    }

    public boolean isSingleStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30724")) {
            return ((Boolean) ipChange.ipc$dispatch("30724", new Object[]{this})).booleanValue();
        }
        return STYLE_SINGLE.equalsIgnoreCase(style);
    }

    public boolean isDirectImageStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30719")) {
            return ((Boolean) ipChange.ipc$dispatch("30719", new Object[]{this})).booleanValue();
        }
        return STYLE_DIRECTLY_IMAGE.equalsIgnoreCase(style);
    }

    public boolean isDirectTextStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30725")) {
            return ((Boolean) ipChange.ipc$dispatch("30725", new Object[]{this})).booleanValue();
        }
        return STYLE_DIRECTLY_TEXT.equalsIgnoreCase(style);
    }

    public boolean isSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30723")) {
            return ((Boolean) ipChange.ipc$dispatch("30723", new Object[]{this})).booleanValue();
        }
        return selected;
    }

    public void setSelected(boolean selected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30731")) {
            ipChange.ipc$dispatch("30731", new Object[]{this, Boolean.valueOf(selected)});
            return;
        }
        this.selected = selected;
    }

    /**
     * Returns the same flag as isSelected.
     */
    public boolean isSelectedFlag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30737")) {
            return ((Boolean) ipChange.ipc$dispatch("30737", new Object[]{this})).booleanValue();
        }
        return selected;
    }

    /**
     * A single-style group with a chosen item reports that item's key. Every other case falls back
     * to defaultKey, with null turned into "".
     */
    public String getKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30698")) {
            return (String) ipChange.ipc$dispatch("30698", new Object[]{this});
        }
        if (isSingleStyle() && selectedItem != null) {
            return selectedItem.key;
        }
        if (defaultKey == null) {
            return "";
        }
        return defaultKey;
    }

    /**
     * A null items list counts as zero.
     */
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        int i = 0;
        if (AndroidInstantRuntime.support(ipChange, "30705")) {
            return ((Integer) ipChange.ipc$dispatch("30705", new Object[]{this})).intValue();
        }
        if (items != null) {
            i = items.size();
        }
        return i;
    }

    /**
     * Marks only the entry identical to item, compared by reference, and touches top-level items
     * only, not the sub-items. Passing null, or an item not in the list, clears every flag and
     * still stores the argument as selectedItem.
     */
    public void selectItem(FilterItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30739")) {
            ipChange.ipc$dispatch("30739", new Object[]{this, item});
            return;
        }
        for (FilterItem fi : items) {
            fi.isSelect = fi == item;
        }
        selectedItem = item;
    }

    public HashMap<String, String> buildParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30701")) {
            return (HashMap) ipChange.ipc$dispatch("30701", new Object[]{this});
        }
        HashMap<String, String> result = new HashMap<>();
        // In single style, a true selected flag requires selectedItem to be set, because its key
        // and value are read directly.
        if (isSingleStyle() && selected) {
            result.put(selectedItem.key, selectedItem.value);
        } else if (isDirectTextStyle() && selected) {
            result.put(defaultKey, defaultValue);
        } else if (isMultiStyle()) {
            for (FilterItem fi : items) {
                for (FilterItem fii : fi.itemDataList) {
                    if (fii.isSelect) {
                        appendParam(result, fii.key, fii.value);
                    }
                }
            }
            if (hasCostRange()) {
                result.put("costFrom", costFrom);
                result.put("costTo", costTo);
            }
        }
        return result;
    }

    // Collects values of the same key into a bracketed list, e.g. "[b,a]".
    private void appendParam(HashMap<String, String> params, String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30727")) {
            ipChange.ipc$dispatch("30727", new Object[]{this, params, key, value});
        } else if (params.containsKey(key)) {
            params.put(key, params.get(key).replace("[", "[" + value + ","));
        } else {
            params.put(key, "[" + value + "]");
        }
    }

    /**
     * Counts isSelect flags across all sub-items. The count is zero for any style other than
     * multi.
     */
    public int countSelected() {
        IpChange ipChange = $ipChange;
        int count = 0;
        if (AndroidInstantRuntime.support(ipChange, "30710")) {
            return ((Integer) ipChange.ipc$dispatch("30710", new Object[]{this})).intValue();
        }
        if (items != null && isMultiStyle()) {
            for (FilterItem group : items) {
                for (FilterItem item : group.itemDataList) {
                    if (item.isSelect) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Same walk as countSelected but over uiSelect, which can differ from isSelect until
     * syncUiSelection runs.
     */
    public int countUiSelected() {
        IpChange ipChange = $ipChange;
        int count = 0;
        if (AndroidInstantRuntime.support(ipChange, "30713")) {
            return ((Integer) ipChange.ipc$dispatch("30713", new Object[]{this})).intValue();
        }
        if (items != null && isMultiStyle()) {
            for (FilterItem group : items) {
                for (FilterItem item : group.itemDataList) {
                    if (item.uiSelect) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public boolean hasCostRange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30716")) {
            return ((Boolean) ipChange.ipc$dispatch("30716", new Object[]{this})).booleanValue();
        }
        // Only the exact pair "0" and "999999999" means no range. For example, costFrom "20" with
        // the default costTo returns true, and so does "0" with "50".
        if (costFrom.equals("0") && costTo.equals(DEFAULT_COST_TO)) {
            return false;
        }
        return true;
    }

    public void resetSelection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30692")) {
            ipChange.ipc$dispatch("30692", new Object[]{this});
            return;
        }
        // Single style goes back to its first item, so items must not be empty. Unlike selectItem,
        // this leaves the items' isSelect flags unchanged.
        if (isSingleStyle()) {
            setSelected(true);
            selectedItem = items.get(0);
        } else if (isDirectTextStyle()) {
            // Clearing the flag makes buildParams send nothing for this group.
            setSelected(false);
        } else if (isMultiStyle()) {
            setSelected(false);
            for (FilterItem fi : items) {
                for (FilterItem item : fi.itemDataList) {
                    // Flags are cleared through setSelectWrap rather than by writing isSelect
                    // directly. The cost range then returns to the defaults, so hasCostRange
                    // becomes false.
                    item.setSelectWrap(false);
                }
            }
            costFrom = DEFAULT_COST_FROM;
            costTo = DEFAULT_COST_TO;
        }
    }

    /**
     * Copies each sub-item's isSelect into uiSelect for multi-style groups, making countUiSelected
     * equal countSelected. Other styles are left unchanged.
     */
    public void syncUiSelection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30729")) {
            ipChange.ipc$dispatch("30729", new Object[]{this});
        } else if (isMultiStyle()) {
            for (FilterItem fi : items) {
                for (FilterItem item : fi.itemDataList) {
                    item.uiSelect = item.isSelect;
                }
            }
        }
    }
}
