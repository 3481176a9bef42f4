/*
 * Models one quick-filter chip read from JSON by Gson, with optional dropdown sub-options. Each
 * dropdown option has two flags: isUiSelected for the state shown in the menu and isSelected for
 * the applied state. confirmDropdownUIState copies the UI flag into the applied flag and returns
 * the options that changed. getSelectedCount and hasDropdownUISelected read the UI flag, while the
 * parameter, name and presence getters read the applied flag.
 */
package me.ele.search.views.rapidfilter.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.StringUtils2;

public class FilterItem implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("key")
    public String key;

    @SerializedName("values")
    public List<String> values;

    @SerializedName("iconHash")
    public String iconHash;

    @SerializedName("fullIcon")
    public FullIcon fullIcon;

    @SerializedName("headerText")
    public String headerText;

    @SerializedName("tailText")
    public String tailText;

    /**
     * Gson keeps this initial value when the key is absent, so a missing priority can be told
     * apart from 0.
     */
    @SerializedName("rankPriorityConfig")
    public int rankPriorityConfig = Integer.MIN_VALUE;

    @SerializedName("location")
    public String location;

    @SerializedName("bgStyle")
    public BackgroundStyle bgStyle;

    @SerializedName("dropdownFilters")
    public List<DropdownFilter> dropdownFilters;

    @SerializedName("tipContent")
    public TipContent tipContent;

    @SerializedName("disclaimer")
    public String disclaimer;

    @SerializedName("anchored")
    public boolean anchored;

    @SerializedName("smartFilterId")
    public String smartFilterId;

    public JSONObject track;

    private boolean isSelected = false;

    public String getKey() {
        // Never returns null; a missing key comes back as an empty string.
        return StringUtils2.nullToEmpty(key);
    }

    public List<String> getValues() {
        // A missing list yields a fresh empty list each call, so adding to it does not change this
        // item.
        return values == null ? new ArrayList<>() : values;
    }

    @NonNull
    public BackgroundStyle getBgStyle() {
        if (bgStyle == null) {
            bgStyle = new BackgroundStyle();
        }
        return bgStyle;
    }

    public List<DropdownFilter> getDropdownFilters() {
        return dropdownFilters;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Commits UI choices and returns every option whose state flipped either way, e.g. option A
     * (UI true, applied false) and B (both false) returns [A], and both end with applied equal to
     * UI.
     */
    public List<DropdownFilter> confirmDropdownUIState() {
        List<DropdownFilter> removedList = new ArrayList<>();
        if (dropdownFilters != null) {
            for (DropdownFilter item : dropdownFilters) {
                if (item.isSelected != item.isUiSelected) {
                    //状态发生了变化
                    removedList.add(item);
                }
                item.isSelected = item.isUiSelected;
            }
        }
        return removedList;
    }

    public String getCompareValue() {
        if(values!=null&&values.size()>0){
            return values.get(0);
        }
        return "";
    }

    /**
     * Flattens the values of applied options in list order, e.g. A [x, y] and B [z] both applied
     * give [x, y, z].
     */
    public List<String> getSelectedParam() {
        List<String> selected = new ArrayList<>();
        if (dropdownFilters != null) {
            for (FilterItem.DropdownFilter item : dropdownFilters) {
                if (item.isSelected && item.values != null) {
                    selected.addAll(item.values);
                }
            }
        }
        return selected;
    }

    public boolean isDropDownSelected() {
        return getSelectedNamesArray().size() > 0;
    }

    /**
     * Adds an option's name only when it is applied and has values, so isDropDownSelected ignores
     * applied options without values.
     */
    public JSONArray getSelectedNamesArray() {
        JSONArray selected = new JSONArray();
        if (dropdownFilters != null) {
            for (FilterItem.DropdownFilter item : dropdownFilters) {
                if (item.isSelected && item.values != null) {
                    selected.add(item.name);
                }
            }
        }
        return selected;
    }

    public String getSelectedNames() {
        StringBuilder sb = new StringBuilder();
        if (dropdownFilters != null) {
            for (FilterItem.DropdownFilter item : dropdownFilters) {
                if (item.isSelected && item.name != null) {
                    sb.append(item.name).append("/");
                }
            }
        }
        // Drops the trailing separator, so applied A and B give "A/B".
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Shows the first applied name and stops at the second with "等" appended, so A, B, C applied
     * give "A等".
     */
    public String getSelectedNamesByHomeFilter() {
        int index = 0;
        StringBuilder sb = new StringBuilder();
        if (dropdownFilters != null) {
            for (FilterItem.DropdownFilter item : dropdownFilters) {
                if (item.isSelected && item.name != null) {
                    if(index > 0){
                        sb.append("等");
                        break;
                    }
                    sb.append(item.name);
                    index++;
                }
            }
        }
        return sb.toString();
    }

    public boolean hasDropdownUISelected() {
        if (dropdownFilters != null) {
            for (FilterItem.DropdownFilter item : dropdownFilters) {
                if (item.isUiSelected) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getSelectedCount() {
        int count = 0;
        if (dropdownFilters != null) {
            for (FilterItem.DropdownFilter item : dropdownFilters) {
                if (item.isUiSelected) {
                    count++;
                }
            }
        }
        return count;
    }

    public boolean hasDropdownSelected() {
        if (dropdownFilters != null) {
            for (FilterItem.DropdownFilter item : dropdownFilters) {
                if (item.isSelected) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Resets only the applied flag; UI flags keep their state until the next confirm.
     */
    public void clearDropdownSelectedState() {
        if (dropdownFilters != null) {
            for (FilterItem.DropdownFilter item : dropdownFilters) {
                if (item.isSelected) {
                    item.isSelected = false;
                }
            }
        }
    }

    /**
     * The Java names differ from the JSON keys: the "name" key fills values and the "key" key
     * fills name.
     */
    public static class DropdownFilter implements Serializable { //子菜单项
        @SerializedName("name")
        public List<String> values;

        @SerializedName("key")
        public String name;

        /**
         * Both flags are not in the JSON, so every parsed option starts unselected.
         */
        public boolean isUiSelected = false;
        public boolean isSelected = false;
    }

    public static class FullIcon implements Serializable {
        public String normalHash;
        public String selectedHash;
        public float ratio;
    }

    public static class BackgroundStyle implements Serializable {
        public String normalBgColor;
        public String selectedBgColor;
        public String normalBorder;
        public String selectedBorder;
    }

    public static class TipContent implements Serializable {
        public String text;
        public TipStyle style;
    }

    public static class TipStyle implements Serializable {
        public String backgroundColor;
        public String textColor;
        public String arrowImage;
    }
}
