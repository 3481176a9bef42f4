/*
 * Models one entry of the home filter bar and turns its selection into request parameters. The
 * style string, compared case-insensitively against the STYLE_ constants, picks the behaviour.
 * Single style keeps one chosen FilterItem among itemGroups, and directly-text style is an on/off
 * flag carrying filterKey and filterValue. Multi style holds groups whose itemDataList children
 * are selected one by one, plus an optional price range in costFrom and costTo. getFilterParams
 * and getFilterTitleParams read that state, resetSelection returns it to defaults, and
 * syncUiSelection copies the committed isSelect flags into the uiSelect flags that countUiSelected
 * reads. Every method first offers the call to the static $ipChange hook and runs its own body
 * only when AndroidInstantRuntime.support returns false.
 */
package me.ele.search.views.homefilter.model;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.ele.base.utils.StringUtils2;

public class FilterMenuItem {
    public static final String DEFAULT_COST_FROM = "0";
    /**
     * Together with DEFAULT_COST_FROM this marks the "no range" state: hasCostRange is false only
     * while costFrom is "0" and costTo equals this value.
     */
    public static final String DEFAULT_COST_TO = "999999999";
    public static final String STYLE_DIRECTLY_IMAGE = "home_filter_style_directly_image";
    public static final String STYLE_DIRECTLY_TEXT = "home_filter_style_directly_text";
    public static final String STYLE_MULTI = "home_filter_style_multi";
    public static final String STYLE_RAPID_MULTI = "home_filter_style_rapid_multi";
    public static final String STYLE_SEARCH_MODE = "home_filter_style_search_mode";
    public static final String STYLE_SINGLE = "home_filter_style_single";
    public static final String STYLE_SPACE = "home_filter_style_space";
    private static transient IpChange $ipChange;
    public HomeFilterConfig.FilterStyle filterStyle;
    public String filterValue;
    public String layout = "Flat";
    /**
     * Written only by syncUiSelection, which copies hasCostRange into it.
     */
    public boolean uiCostSelected;
    public String style;
    public String filterName;
    public String filterKey;
    public boolean isExpanded = false;
    /**
     * Private, so changes go through setSelected, which also mirrors the flag onto rapidFilterItem
     * when one is attached.
     */
    private boolean selected = false;
    public List<FilterItem> itemGroups = new ArrayList();
    /**
     * Set by selectItem and resetSelection; getFilterParams and getFilterTitleParams dereference
     * it for a selected single-style item, so it must be non-null in that state.
     */
    public FilterItem selectedItem = null;
    public HomeFilterData selectedGroup = null;
    public String costFrom = "0";
    public String costTo = DEFAULT_COST_TO;
    public String costTitle = "人均价筛选";
    public String costToDefault = DEFAULT_COST_TO;
    public me.ele.search.views.rapidfilter.model.FilterItem rapidFilterItem = null;

    public boolean isMultiStyle() {
        IpChange ipChange = $ipChange;
        // A null style makes this and every other style check return false, because
        // equalsIgnoreCase(null) is false.
        return AndroidInstantRuntime.support(ipChange, "6001") ? ((Boolean) ipChange.ipc$dispatch("6001", new Object[]{this})).booleanValue() : "home_filter_style_multi".equalsIgnoreCase(this.style);
    }

    public boolean isRapidMultiStyle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6011") ? ((Boolean) ipChange.ipc$dispatch("6011", new Object[]{this})).booleanValue() : STYLE_RAPID_MULTI.equalsIgnoreCase(this.style);
    }

    public boolean isSingleStyle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6026") ? ((Boolean) ipChange.ipc$dispatch("6026", new Object[]{this})).booleanValue() : "home_filter_style_single".equalsIgnoreCase(this.style);
    }

    public boolean isImageStyle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5994") ? ((Boolean) ipChange.ipc$dispatch("5994", new Object[]{this})).booleanValue() : STYLE_DIRECTLY_IMAGE.equalsIgnoreCase(this.style);
    }

    public boolean isSearchModeStyle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6016") ? ((Boolean) ipChange.ipc$dispatch("6016", new Object[]{this})).booleanValue() : "home_filter_style_search_mode".equalsIgnoreCase(this.style);
    }

    public boolean isDirectlyTextStyle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6032") ? ((Boolean) ipChange.ipc$dispatch("6032", new Object[]{this})).booleanValue() : STYLE_DIRECTLY_TEXT.equalsIgnoreCase(this.style);
    }

    public boolean hasRapidFilterItem() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6006") ? ((Boolean) ipChange.ipc$dispatch("6006", new Object[]{this})).booleanValue() : this.rapidFilterItem != null;
    }

    public boolean isSelected() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6019") ? ((Boolean) ipChange.ipc$dispatch("6019", new Object[]{this})).booleanValue() : this.selected;
    }

    public void setSelected(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6058")) {
            ipChange.ipc$dispatch("6058", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.selected = z;
        // Keeps the attached quick-filter item's selection in step with this entry.
        me.ele.search.views.rapidfilter.model.FilterItem filterItem = this.rapidFilterItem;
        if (filterItem != null) {
            filterItem.setSelected(z);
        }
    }

    // Maps the full sort names to their short labels; other names are returned unchanged.
    public static String shortenSortName(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5960")) {
            return (String) ipChange.ipc$dispatch("5960", new Object[]{str});
        }
        if (StringUtils2.isEmpty(str)) {
            return "";
        }
        // (char) -1 marks "no match"; the hash code narrows the candidates and equals then
        // confirms the text, so a different string with a colliding hash still falls through
        // unchanged.
        char c = 65535;
        int hashCode = str.hashCode();
        if (hashCode != 989933257) {
            if (hashCode != 1123072471) {
                if (hashCode == 1172867647 && str.equals("销量优先")) {
                    c = 1;
                }
            } else if (str.equals("速度优先")) {
                c = 2;
            }
        } else if (str.equals("综合排序")) {
            c = 0;
        }
        // Case 0 gives "综合", 1 gives "销量" and 2 gives "速度"; for example "销量优先" sets c to 1 and
        // returns "销量", while any unmatched name is returned as given.
        if (c != 0) {
            return c != 1 ? c != 2 ? str : "速度" : "销量";
        }
        return "综合";
    }

    public boolean isChecked() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6068") ? ((Boolean) ipChange.ipc$dispatch("6068", new Object[]{this})).booleanValue() : this.selected;
    }

    public String getSelectedKey() {
        IpChange ipChange = $ipChange;
        // A single-style entry with a chosen option reports that option's key; every other case
        // reports filterKey, or "" when filterKey is null.
        return AndroidInstantRuntime.support(ipChange, "5936") ? (String) ipChange.ipc$dispatch("5936", new Object[]{this}) : (isSingleStyle() && this.selectedItem != null) ? this.selectedItem.key : this.filterKey == null ? "" : this.filterKey;
    }

    public int getOptionCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5964")) {
            return ((Integer) ipChange.ipc$dispatch("5964", new Object[]{this})).intValue();
        }
        List<FilterItem> list = this.itemGroups;
        // A null itemGroups counts as zero options.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public void selectItem(FilterItem filterItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6070")) {
            ipChange.ipc$dispatch("6070", new Object[]{this, filterItem});
            return;
        }
        Iterator<FilterItem> it = this.itemGroups.iterator();
        while (it.hasNext()) {
            FilterItem next = it.next();
            // Compares by identity, so only the exact object passed in is marked; an equal but
            // distinct object, or null, leaves every option unselected while selectedItem is still
            // set to the argument.
            next.isSelect = next == filterItem;
        }
        this.selectedItem = filterItem;
    }

    public FilterMenuItem() {
    }

    public HashMap<String, Object> getFilterParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5952")) {
            return (HashMap) ipChange.ipc$dispatch("5952", new Object[]{this});
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        // Single and directly-text entries contribute one pair only while selected; multi style
        // ignores the selected flag and reads the children instead.
        if (isSingleStyle() && this.selected) {
            hashMap.put(this.selectedItem.key, this.selectedItem.value);
        } else if (isDirectlyTextStyle() && this.selected) {
            hashMap.put(this.filterKey, this.filterValue);
        } else if (isMultiStyle()) {
            // Each selected child is appended to a JSONArray under its own key, so two selected
            // children with key "tag" produce "tag" -> [value1, value2].
            for (FilterItem filterItem : this.itemGroups) {
                Iterator<FilterItem> it = filterItem.itemDataList.iterator();
                while (it.hasNext()) {
                    FilterItem next = it.next();
                    if (next.isSelect) {
                        addParam(hashMap, next.key, next.getFilterValue());
                    }
                }
            }
            // The price range is sent only when it differs from the defaults, as the two keys
            // costFrom and costTo.
            if (hasCostRange()) {
                hashMap.put("costFrom", this.costFrom);
                hashMap.put("costTo", this.costTo);
            }
        }
        return hashMap;
    }

    public HashMap<String, Object> getFilterTitleParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5945")) {
            return (HashMap) ipChange.ipc$dispatch("5945", new Object[]{this});
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        if (isSingleStyle() && this.selected) {
            // Title maps carry display names where getFilterParams carries values.
            hashMap.put(this.selectedItem.key, this.selectedItem.name);
        } else if (isDirectlyTextStyle() && this.selected) {
            hashMap.put(this.filterKey, this.filterName);
        } else if (isMultiStyle()) {
            for (FilterItem filterItem : this.itemGroups) {
                JSONArray jSONArray = new JSONArray();
                Iterator<FilterItem> it = filterItem.itemDataList.iterator();
                while (it.hasNext()) {
                    FilterItem next = it.next();
                    if (next.isSelect) {
                        jSONArray.add(next.name);
                    }
                }
                // Each non-empty group is keyed by its first child's key and holds the names of
                // its selected children, so a group with nothing selected still yields an empty
                // array; groups with no children are skipped.
                if (filterItem.itemDataList.size() > 0) {
                    hashMap.put(filterItem.itemDataList.get(0).key, jSONArray);
                }
            }
            if (hasCostRange()) {
                JSONArray jSONArray2 = new JSONArray();
                // Builds one label from both bounds; costFrom "20" with costTo "50" gives
                // "¥20~¥50".
                jSONArray2.add("¥" + this.costFrom + "~¥" + this.costTo);
                hashMap.put("cost_from&cost_to", jSONArray2);
            }
        }
        return hashMap;
    }

    private void addParam(HashMap<String, Object> hashMap, String str, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6037")) {
            ipChange.ipc$dispatch("6037", new Object[]{this, hashMap, str, obj});
            return;
        }
        // The first value for a key creates a new array; later values for that key are appended to
        // the same array.
        JSONArray jSONArray = (JSONArray) hashMap.get(str);
        if (jSONArray != null) {
            jSONArray.add(obj);
        } else {
            jSONArray = new JSONArray();
            jSONArray.add(obj);
        }
        hashMap.put(str, jSONArray);
    }

    public int countSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5970")) {
            return ((Integer) ipChange.ipc$dispatch("5970", new Object[]{this})).intValue();
        }
        int i = 0;
        // Only multi style counts anything; for example, two selected children plus a non-default
        // price range give 3, while every other style returns 0.
        if (this.itemGroups != null && isMultiStyle()) {
            Iterator<FilterItem> it2 = this.itemGroups.iterator();
            while (it2.hasNext()) {
                Iterator<FilterItem> it3 = it2.next().itemDataList.iterator();
                while (it3.hasNext()) {
                    if (it3.next().isSelect) {
                        i++;
                    }
                }
            }
            if (hasCostRange()) {
                i++;
            }
        }
        return i;
    }

    public int countUiSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5981")) {
            return ((Integer) ipChange.ipc$dispatch("5981", new Object[]{this})).intValue();
        }
        int i = 0;
        // Counts the pending uiSelect flags rather than the committed ones, and unlike
        // countSelected adds nothing for the price range.
        if (this.itemGroups != null && isMultiStyle()) {
            Iterator<FilterItem> it2 = this.itemGroups.iterator();
            while (it2.hasNext()) {
                Iterator<FilterItem> it3 = it2.next().itemDataList.iterator();
                while (it3.hasNext()) {
                    if (it3.next().uiSelect) {
                        i++;
                    }
                }
            }
        }
        return i;
    }

    public boolean hasCostRange() {
        IpChange ipChange = $ipChange;
        // Either bound moved counts as a range: costFrom "20" with the default costTo gives true.
        return AndroidInstantRuntime.support(ipChange, "5988") ? ((Boolean) ipChange.ipc$dispatch("5988", new Object[]{this})).booleanValue() : !this.costFrom.equals("0") || !this.costTo.equals(DEFAULT_COST_TO);
    }

    public void resetSelection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5930")) {
            ipChange.ipc$dispatch("5930", new Object[]{this});
        } else if (isSingleStyle()) {
            // Single style resets to selected with the first option chosen, so itemGroups must be
            // non-empty here or get(0) throws.
            setSelected(true);
            this.selectedItem = this.itemGroups.get(0);
            for (int i = 0; i < this.itemGroups.size(); i++) {
                // Identity comparison again, so exactly the first option ends up marked and all
                // the others are cleared.
                if (this.selectedItem == this.itemGroups.get(i)) {
                    this.itemGroups.get(i).setSelectWrap(true);
                } else {
                    this.itemGroups.get(i).setSelectWrap(false);
                }
            }
        } else if (isDirectlyTextStyle()) {
            setSelected(false);
        } else if (isMultiStyle()) {
            // Multi style clears the entry, every child option and the price range back to the
            // defaults.
            setSelected(false);
            Iterator<FilterItem> it = this.itemGroups.iterator();
            while (it.hasNext()) {
                Iterator<FilterItem> it2 = it.next().itemDataList.iterator();
                while (it2.hasNext()) {
                    it2.next().setSelectWrap(false);
                }
            }
            this.costFrom = "0";
            this.costTo = DEFAULT_COST_TO;
        } else if (isRapidMultiStyle()) {
            setSelected(false);
        }
    }

    public void syncUiSelection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6042")) {
            ipChange.ipc$dispatch("6042", new Object[]{this});
        } else if (isMultiStyle()) {
            Iterator<FilterItem> it = this.itemGroups.iterator();
            while (it.hasNext()) {
                Iterator<FilterItem> it2 = it.next().itemDataList.iterator();
                while (it2.hasNext()) {
                    FilterItem next = it2.next();
                    next.uiSelect = next.isSelect;
                }
            }
            this.uiCostSelected = hasCostRange();
        }
    }
}
