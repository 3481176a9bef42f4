/*
 * Holds the state of one entry in a home filter menu and turns it into request parameters, display
 * titles and selection counts. The entry's behavior is picked by filterStyle, which is compared
 * case-insensitively against the STYLE constants. Single style reads one chosen group from
 * selectedGroup, and directly-text style uses directKey and directValue. Multi style walks the
 * children of every group in itemGroups and adds an optional price range. Rapid multi style passes
 * its selection on to rapidFilter. For multi style, isSelect is the committed choice read by the
 * parameter, title and count methods, uiSelect is what getUiSelectedCount reads, and
 * syncUiSelection copies the first into the second.
 */
package me.ele.search.views.homefilter.model;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.search.views.rapidfilter.model.RapidFilterItem;

public class HomeFilterMenuItem {
    /**
     * Shared static hook checked at the top of every method before the method's own body runs.
     */
    private transient static IpChange $ipChange;
    /**
     * Exposed through both isSelected and isChecked; setSelected also copies it into rapidFilter
     * when one is set.
     */
    private boolean selected;

    /**
     * 首页菜单的样式
     */
    public static final String STYLE_SINGLE = "home_filter_style_single";
    public static final String STYLE_MULTI = "home_filter_style_multi";
    public static final String STYLE_RAPID_MULTI = "home_filter_style_rapid_multi";
    public static final String STYLE_DIRECTLY_TEXT = "home_filter_style_directly_text";
    public static final String STYLE_DIRECTLY_IMAGE = "home_filter_style_directly_image";
    /**
     * The price range counts as set when costFrom or costTo differs from these strings by exact
     * string equality, so "0.0" would count as a set lower bound.
     */
    public static final String DEFAULT_COST_FROM = "0";
    public static final String DEFAULT_COST_TO = "999999999";

    /**************************
     * common
     **************************/
    public boolean isCollapsed = false;
    public boolean flag;
    public HomeFilterBean extraFilter;
    public String name;
    public String directKey;
    public String directValue;

    public boolean isMultiStyle() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this id, the dispatcher receives the call with this
        // as the first argument, its result is returned, and the body below is skipped; every
        // method here begins the same way.
        if (AndroidInstantRuntime.support(ipChange, "23896")) {
            return (boolean) ipChange.ipc$dispatch("23896", new Object[]{this});
        }
        // A null filterStyle makes every is*Style check false, so such an entry falls through
        // every style branch in the methods below.
        return STYLE_MULTI.equalsIgnoreCase(filterStyle);
    }

    public boolean isRapidMultiStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23900")) {
            return (boolean) ipChange.ipc$dispatch("23900", new Object[]{this});
        }
        return STYLE_RAPID_MULTI.equalsIgnoreCase(filterStyle);
    }

    public boolean isSingleStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23909")) {
            return (boolean) ipChange.ipc$dispatch("23909", new Object[]{this});
        }
        return STYLE_SINGLE.equalsIgnoreCase(filterStyle);
    }

    public boolean isDirectlyImageStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23893")) {
            return (boolean) ipChange.ipc$dispatch("23893", new Object[]{this});
        }
        return STYLE_DIRECTLY_IMAGE.equalsIgnoreCase(filterStyle);
    }

    public boolean isDirectlyTextStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23916")) {
            return (boolean) ipChange.ipc$dispatch("23916", new Object[]{this});
        }
        return STYLE_DIRECTLY_TEXT.equalsIgnoreCase(filterStyle);
    }

    public boolean hasRapidFilter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23897")) {
            return (boolean) ipChange.ipc$dispatch("23897", new Object[]{this});
        }
        // Only the presence of the rapid filter is checked, not filterStyle.
        return rapidFilter != null;
    }

    public boolean isSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23905")) {
            return (boolean) ipChange.ipc$dispatch("23905", new Object[]{this});
        }
        return selected;
    }

    public void setSelected(boolean selected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23925")) {
            ipChange.ipc$dispatch("23925", new Object[]{this, selected});
            return;
        }
        this.selected = selected;
        // Keeps the rapid filter's flag in step with this entry; the null check lets non-rapid
        // entries use the same setter.
        if (rapidFilter != null) {
            rapidFilter.setSelected(selected);
        }
    }

    public boolean isChecked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23931")) {
            return (boolean) ipChange.ipc$dispatch("23931", new Object[]{this});
        }
        return selected;
    }

    public String getKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23851")) {
            return (String) ipChange.ipc$dispatch("23851", new Object[]{this});
        }
        // Single style with a chosen group yields that group's key; otherwise directKey is used,
        // with null turned into an empty string so callers always get a string.
        if (isSingleStyle() && selectedGroup != null) return selectedGroup.key;
        return directKey == null ? "" : directKey;
    }

    /**************************
     * no rapid区域的过滤逻辑
     **************************/
    public List<FilterItem> itemGroups = new ArrayList<>();
    public String filterStyle;
    public FilterItem selectedGroup = null;
    public HomeFilterConfig.FilterStyle style = null;
    public String costFrom = DEFAULT_COST_FROM;
    public String costTo = DEFAULT_COST_TO;
    public String costToDefault = DEFAULT_COST_TO;

    public int getGroupCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23872")) {
            return (int) ipChange.ipc$dispatch("23872", new Object[]{this});
        }
        // A null group list counts as zero groups.
        return itemGroups != null ? itemGroups.size() : 0;
    }

    public void setSelectedGroup(FilterItem element) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23940")) {
            ipChange.ipc$dispatch("23940", new Object[]{this, element});
            return;
        }
        for (FilterItem itemGroup : itemGroups) {
            // Compares by identity, so exactly one group is flagged when element is in the list;
            // passing null or a foreign item clears every flag but is still stored in
            // selectedGroup.
            itemGroup.isSelect = (itemGroup == element);
        }
        selectedGroup = element;
    }


    /**
     * 过滤项参数
     */
    public HashMap<String, Object> getFilterParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23867")) {
            return (HashMap<String, Object>) ipChange.ipc$dispatch("23867", new Object[]{this});
        }
        HashMap<String, Object> ret = new HashMap<>();
        // Reads selectedGroup's key and value directly, so a selected single-style entry needs
        // selectedGroup set, as resetSelection does with the first group.
        if (isSingleStyle() && selected) {
            ret.put(selectedGroup.key, selectedGroup.value);
        } else if (isDirectlyTextStyle() && selected) {
            ret.put(directKey, directValue);
        } else if (isMultiStyle()) {
            for (FilterItem itemGroup : itemGroups) {
                for (FilterItem child : itemGroup.itemDataList) {
                    if (child.isSelect) {
                        addParam(ret, child.key, child.getFilterValue());
                    }
                }
            }
            // Both bounds are sent together whenever either one is off its default; for example,
            // costFrom "20" sends costFrom "20" and costTo "999999999".
            if (hasCostRange()) {
                ret.put("costFrom", costFrom);
                ret.put("costTo", costTo);
            }
        }
        return ret;
    }

    /**
     * 过滤项title
     */
    public HashMap<String, Object> getTitleParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23858")) {
            return (HashMap<String, Object>) ipChange.ipc$dispatch("23858", new Object[]{this});
        }
        HashMap<String, Object> ret = new HashMap<>();
        if (isSingleStyle() && selected) {
            ret.put(selectedGroup.key, selectedGroup.name);
        } else if (isDirectlyTextStyle() && selected) {
            ret.put(directKey, name);
        } else if (isMultiStyle()) {
            for (FilterItem itemGroup : itemGroups) {
                // Each group gets its own array of selected child names under the key of its first
                // child. A group with children but none selected still puts an empty array, and a
                // group without children is skipped.
                JSONArray array = new JSONArray();
                for (FilterItem child : itemGroup.itemDataList) {
                    if (child.isSelect) {
                        array.add(child.name);
                    }
                }
                if (itemGroup.itemDataList.size() > 0) {
                    ret.put(itemGroup.itemDataList.get(0).key, array);
                }
            }
            if (hasCostRange()) {
                JSONArray array = new JSONArray();
                // For costFrom "20" and costTo "50" the single title entry is "¥20~¥50".
                array.add("¥" + costFrom + "~¥" + costTo);
                ret.put("cost_from&cost_to", array);
            }
        }
        return ret;
    }

    private void addParam(HashMap<String, Object> params, String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23918")) {
            ipChange.ipc$dispatch("23918", new Object[]{this, params, key, value});
            return;
        }
        // Assumes any value already stored under key is a JSONArray, which holds while the map is
        // filled only through this method.
        JSONArray array = (JSONArray) params.get(key);
        if (array != null) {
            array.add(value);
        } else {
            array = new JSONArray();
            array.add(value);
        }
        // Re-putting an existing array changes nothing; the put is needed for the newly created
        // one.
        params.put(key, array);
    }

    public int getSelectedCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23878")) {
            return (int) ipChange.ipc$dispatch("23878", new Object[]{this});
        }
        int count = 0;
        if (itemGroups != null && isMultiStyle()) {
            for (FilterItem itemGroup : itemGroups) {
                for (FilterItem child : itemGroup.itemDataList) {
                    if (child.isSelect) {
                        count++;
                    }
                }
            }
            // A set price range adds one to the count; for example, two selected children plus a
            // range give 3.
            if (hasCostRange()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 当前ui状态下的选中数量
     */
    public int getUiSelectedCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23884")) {
            return (int) ipChange.ipc$dispatch("23884", new Object[]{this});
        }
        int count = 0;
        // Counts uiSelect instead of isSelect and leaves out the price range, so it can differ
        // from getSelectedCount until syncUiSelection runs.
        if (itemGroups != null && isMultiStyle()) {
            for (FilterItem itemGroup : itemGroups) {
                for (FilterItem child : itemGroup.itemDataList) {
                    if (child.uiSelect) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public boolean hasCostRange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23890")) {
            return (boolean) ipChange.ipc$dispatch("23890", new Object[]{this});
        }
        // costFrom and costTo must be non-null, since equals is called on them.
        return !costFrom.equals(DEFAULT_COST_FROM) || !costTo.equals(DEFAULT_COST_TO);
    }

    public void resetSelection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23844")) {
            ipChange.ipc$dispatch("23844", new Object[]{this});
            return;
        }
        if (isSingleStyle()) {
            // Single style resets to selected with the first group, which needs a non-empty
            // itemGroups. It sets selectedGroup directly, so the groups' isSelect flags stay as
            // they were, unlike with setSelectedGroup.
            setSelected(true);
            selectedGroup = itemGroups.get(0);
        } else if (isDirectlyTextStyle()) {
            setSelected(false);
        } else if (isMultiStyle()) {
            setSelected(false);
            for (FilterItem itemGroup : itemGroups) {
                for (FilterItem child : itemGroup.itemDataList) {
                    // Clears each child through setSelectWrap(false); uiSelect is only brought in
                    // line later by syncUiSelection.
                    child.setSelectWrap(false);
                }
            }
            // Restoring both defaults makes hasCostRange false, so the range drops out of
            // parameters, titles and counts.
            costFrom = DEFAULT_COST_FROM;
            costTo = DEFAULT_COST_TO;
        } else if (isRapidMultiStyle()) {
            // Clearing the flag here also clears rapidFilter through setSelected.
            setSelected(false);
        }
    }

    /**
     * 同步ui表示
     */
    public void syncUiSelection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23919")) {
            ipChange.ipc$dispatch("23919", new Object[]{this});
            return;
        }
        // Only multi style has per-child ui state; other styles are left untouched.
        if (isMultiStyle()) {
            for (FilterItem itemGroup : itemGroups) {
                for (FilterItem child : itemGroup.itemDataList) {
                    child.uiSelect = child.isSelect;
                }
            }
        }
    }

    /**************************
     * rapid multi style
     **************************/
    public RapidFilterItem rapidFilter;
}
