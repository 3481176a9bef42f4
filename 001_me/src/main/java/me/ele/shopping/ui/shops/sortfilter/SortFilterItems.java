/*
 * Holds sort/filter items as fastjson-bound models and converts them into the filter bar's
 * FilterItem type. SortFilterItem fields are filled from JSON keys of the same names; toSfItemList
 * maps each non-null item through toSfItem and, when any item's filterType is
 * "universityExclusion", raises the static campus flag on SortFilterViewT3OneLine.
 */
package me.ele.shopping.ui.shops.sortfilter;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.filterbar.filter.model.FilterGroup2.FilterItem;
import me.ele.homepage.emagex.card.OneLineFilter.SortFilterViewT3OneLine;

/**
 * 筛选项的model.
 **/
public class SortFilterItems {

    /**
     * Serializable, with every field private and read through getters by the converters below.
     */
    public static class SortFilterItem implements Serializable {
        @JSONField(name = "name") private String name;
        @JSONField(name = "key") private String key;
        /**
         * Parsed from JSON as an int and copied unchanged to FilterItem.setValue.
         */
        @JSONField(name = "value") private int value;
        @JSONField(name = "selected") private boolean selected;
        @JSONField(name = "imageUrlAfter") private String imageUrlAfter;
        @JSONField(name = "imageUrlBefore") private String imageUrlBefore;
        @JSONField(name = "iconSelect") private String iconSelect;
        @JSONField(name = "iconUnSelect") private String iconUnSelect;
        @JSONField(name = "filterType") private String filterType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getImageUrlAfter() {
            return imageUrlAfter;
        }

        public void setImageUrlAfter(String imageUrlAfter) {
            this.imageUrlAfter = imageUrlAfter;
        }

        public String getImageUrlBefore() {
            return imageUrlBefore;
        }

        public void setImageUrlBefore(String imageUrlBefore) {
            this.imageUrlBefore = imageUrlBefore;
        }

        public String getIconSelect() {
            return iconSelect;
        }

        public void setIconSelect(String iconSelect) {
            this.iconSelect = iconSelect;
        }

        public String getIconUnSelect() {
            return iconUnSelect;
        }

        public void setIconUnSelect(String iconUnSelect) {
            this.iconUnSelect = iconUnSelect;
        }

        public String getFilterType() {
            return filterType;
        }

        public void setFilterType(String filterType) {
            this.filterType = filterType;
        }

        //转换成筛选栏使用的 FilterItem，selected 不在这里转换
        public static FilterItem toSfItem(SortFilterItem oLptItem) {

            // Returns null for null input; toSfItemList relies on this to drop null elements.
            if (oLptItem == null) {
                return null;
            }
            FilterItem sfItem = new FilterItem();
            sfItem.setName(oLptItem.getName());
            sfItem.setKey(oLptItem.getKey());
            sfItem.setValue(oLptItem.getValue());
            // imageUrlBefore feeds the unselected image URL and imageUrlAfter the selected one.
            sfItem.setUnSelectedImageUrl(oLptItem.getImageUrlBefore());
            sfItem.setSelectedImageUrl(oLptItem.getImageUrlAfter());

            // Icon fields copy straight across; note the target setter is spelled setIconUnselect.
            sfItem.setIconSelect(oLptItem.getIconSelect());
            sfItem.setIconUnselect(oLptItem.getIconUnSelect());

            sfItem.setFilterType(oLptItem.getFilterType());

            return sfItem;
        }

        /**
         * A null or empty input returns null, not an empty list, so callers must null-check. A
         * list [a, null, b] yields two FilterItems in the same order; a list holding only nulls
         * yields an empty list.
         */
        public static List<FilterItem> toSfItemList(List<SortFilterItem> oLptItems) {
            //如果内部是空的不做
            if (oLptItems == null || oLptItems.size() == 0) {
                return null;
            }
            List<FilterItem> sfItems = new ArrayList<>();
            for (SortFilterItem oLptItem : oLptItems) {
                FilterItem filterItem = toSfItem(oLptItem);
                if (filterItem != null) {
                    sfItems.add(filterItem);

                    // The flag is set on the first matching item and stays set for later ones;
                    // this method never sets it back to false. equals already returns false for a
                    // null filterType.
                    if (filterItem.getFilterType() != null && "universityExclusion".equals(filterItem.getFilterType())) {
                        //有 universityExclusion 类型的筛选项时标记筛选来自校园
                        SortFilterViewT3OneLine.setSortFilterFromCampus(true);
                    }
                }
            }
            // Order matches the input with null elements removed.
            return sfItems;
        }
    }
}
