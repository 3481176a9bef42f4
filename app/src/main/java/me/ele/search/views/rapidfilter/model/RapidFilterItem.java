/*
 * Models one quick-filter chip, mapped from JSON through Gson field names, with optional dropdown
 * options in DropdownFilter. Each option carries two flags: isUiSelected marks what the open panel
 * shows, and isSelected marks the confirmed choice. confirmDropdownUIState copies the first flag
 * into the second. The name and parameter getters read only the confirmed flag, while
 * hasDropdownUISelected and getSelectedCount read the UI flag. Several getters return empty values
 * instead of null, and getBgStyle stores a default when none was set.
 */
package me.ele.search.views.rapidfilter.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.StringUtils2;

public class RapidFilterItem implements Serializable {

    @SerializedName("key")
    public String key;
    @SerializedName("name")
    public String name;
    @SerializedName("smartFilterId")
    public String smartFilterId;
    // 后面追加的文字
    @SerializedName("tailText")
    public String tailText;
    @SerializedName("bgStyle")
    public BgStyle bgStyle;
    @SerializedName("dropdownFilters")
    public List<DropdownFilter> dropdownFilters;
    @SerializedName("values")
    public List<String> values;
    @SerializedName("anchored")
    public boolean anchored;
    // 标题
    @SerializedName("headerText")
    public String headerText;
    @SerializedName("tipContent")
    public TipContent tipContent;
    // 免责声明
    @SerializedName("disclaimer")
    public String disclaimer;
    @SerializedName("fullIcon")
    public FullIcon fullIcon;
    @SerializedName("iconHash")
    public String iconHash;
    @SerializedName("location")
    public String location;

    /**
     * The chip's own selection flag, separate from its dropdown options; it starts false and
     * changes only through setSelected.
     */
    private boolean isSelected = false;

    public String getKey() {
        return StringUtils2.nullToEmpty(key);
    }

    /**
     * When values is null, a fresh empty list is returned each time, so anything added to it is
     * not kept on the item.
     */
    public List<String> getValues() {
        return values == null ? new ArrayList<String>() : values;
    }

    /**
     * Lazily creates and stores an empty BgStyle, so callers can read its colour fields without a
     * null check on the style itself.
     */
    @NonNull
    public BgStyle getBgStyle() {
        if (bgStyle == null) {
            bgStyle = new BgStyle();
        }
        return bgStyle;
    }

    public List<DropdownFilter> getDropdownFilters() {
        return dropdownFilters;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * 二级面板更新状态
     * @return 状态有变化的项
     */
    public List<DropdownFilter> confirmDropdownUIState(){
        // For each option, the confirmed flag takes the UI flag, and the option is returned if the
        // two differed. For example, an option with isSelected false and isUiSelected true is
        // returned and ends up true. With no options, the result is an empty list.
        List<DropdownFilter> changedIndex = new ArrayList<>();
        if (dropdownFilters != null) {
            for (DropdownFilter item : dropdownFilters) {
                if (item.isSelected != item.isUiSelected) {
                    changedIndex.add(item);
                }
                item.isSelected = item.isUiSelected;
            }
        }
        return changedIndex;
    }

    public String getCompareValue() {
        // Returns the first entry of values, or "" when values is null or empty.
        if (values != null && values.size() > 0) {
            return values.get(0);
        }
        return "";
    }

    public List<String> getSelectedParam() {
        List<String> param = new ArrayList<>();
        if (dropdownFilters != null) {
            // Appends the values of every confirmed option in list order, keeping duplicates;
            // confirmed options whose values are null add nothing.
            for (DropdownFilter item : dropdownFilters) {
                if (item.isSelected && item.values != null) {
                    param.addAll(item.values);
                }
            }
        }
        return param;
    }

    /**
     * Counts only confirmed options that have non-null values, so it can be false while
     * hasDropdownSelected is true.
     */
    public boolean isDropDownSelected(){
        return getSelectedNamesArray().size() > 0;
    }

    public JSONArray getSelectedNamesArray() {
        JSONArray names = new JSONArray();
        if (dropdownFilters != null) {
            for (DropdownFilter item : dropdownFilters) {
                // The check is on values, not on name, so a null name is added as a null entry.
                if (item.isSelected && item.values != null) {
                    names.add(item.name);
                }
            }
        }
        return names;
    }

    /**
     * Joins confirmed, non-null names with "/" and drops the trailing slash: options A and B give
     * "A/B", and none gives "".
     */
    public String getSelectedNames() {
        StringBuilder result = new StringBuilder();
        if (dropdownFilters != null) {
            for (DropdownFilter item : dropdownFilters) {
                if (item.isSelected && item.name != null) {
                    result.append(item.name).append("/");
                }
            }
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    public String getSelectedNamesByHomeFilter(){
        StringBuilder result = new StringBuilder();
        int selectCount = 0;
        if (dropdownFilters != null) {
            for (DropdownFilter item : dropdownFilters) {
                // Keeps the first confirmed name and stops at the second: A, B and C give "A等",
                // and only A gives "A".
                if (item.isSelected && item.name != null) {
                    if (selectCount > 0) {
                        // 超过一个，使用等替代
                        result.append("等");
                        break;
                    } else {
                        result.append(item.name);
                        selectCount++;
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * Reads the pending panel flag, not the confirmed one.
     */
    public boolean hasDropdownUISelected() {
        if (dropdownFilters != null) {
            for (DropdownFilter item : dropdownFilters) {
                if (item.isUiSelected) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getSelectedCount(){
        int selectedCount = 0;
        if (dropdownFilters != null) {
            for (DropdownFilter item : dropdownFilters) {
                // Counts pending panel selections, which can differ from the confirmed ones until
                // confirmDropdownUIState runs.
                if (item.isUiSelected) {
                    selectedCount ++;
                }
            }
        }
        return selectedCount;
    }

    public boolean hasDropdownSelected() {
        if (dropdownFilters != null) {
            for (DropdownFilter item : dropdownFilters) {
                if (item.isSelected) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears only the confirmed flag, so a later confirmDropdownUIState sets it back from any UI
     * flag that is still true.
     */
    public void clearDropdownSelectedState() {
        if (dropdownFilters != null) {
            for (DropdownFilter item : dropdownFilters) {
                if (item.isSelected) {
                    item.isSelected = false;
                }
            }
        }
    }


    public static class BgStyle implements Serializable {
        // 背景颜色
        public String normalBgColor;
        public String normalBorder;
        public String selectedBgColor;
        public String selectedBorder;
    }

    /**
     * In this class, the JSON "key" is read into name and the JSON "name" list is read into
     * values.
     */
    public static class DropdownFilter implements Serializable {

        // boolean 值用于UI选中态
        public boolean isUiSelected = false;
        /**
         * The confirmed selection, which the name and parameter getters read.
         */
        public boolean isSelected = false;

        @SerializedName("key")
        public String name;
        @SerializedName("name")
        public List<String> values;
    }

    public static class FullIcon implements Serializable {
        public String normalHash;
        public String selectedHash;
        public float ratio;
    }

    public static class TipContent implements Serializable {
        public String text;
        public TipStyle style;
    }

    public static class TipStyle implements Serializable {
        public String textColor;
        public String backgroundColor;
        public String arrowImage;
    }
}
