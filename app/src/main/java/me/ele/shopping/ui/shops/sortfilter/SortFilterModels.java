/*
 * Holds a fastjson-bound filter entry and converts single entries and whole lists into the filter
 * bar's PromotionGroupData.FilterItem form. Each field is bound by @JSONField to a JSON key of the
 * same name. Every accessor and converter first asks AndroidInstantRuntime whether $ipChange
 * supports its string key, and if so returns whatever that dispatch gives instead of running its
 * own body. toSfItemList runs toSfItem over a list and, while doing so, sets a static campus flag
 * on SortFilterViewT3OneLine whenever a converted entry has filter type "universityExclusion".
 */
package me.ele.shopping.ui.shops.sortfilter;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.filterbar.filter.model.PromotionGroupData;
import me.ele.homepage.emagex.card.OneLineFilter.SortFilterViewT3OneLine;

/**
 * Only a container for the nested model; it has no state or behaviour of its own.
 */
public class SortFilterModels {

    /**
     * One filter option as it arrives in JSON; Serializable so instances can be passed wherever
     * Java serialization is used, with $ipChange excluded as a static field.
     */
    public static class FilterItem implements Serializable {
        /**
         * Shared by every instance and consulted by every method, static ones included, before its
         * own body runs; it starts as null.
         */
        private static transient IpChange $ipChange = null;
        @JSONField(name = "filterType")
        private String filterType;
        @JSONField(name = "iconSelect")
        private String iconSelect;
        @JSONField(name = "iconUnSelect")
        private String iconUnSelect;
        @JSONField(name = "imageUrlAfter")
        private String imageUrlAfter;
        @JSONField(name = "imageUrlBefore")
        private String imageUrlBefore;
        @JSONField(name = "key")
        private String key;
        @JSONField(name = "name")
        private String name;
        @JSONField(name = "selected")
        private boolean selected;
        /**
         * Primitive, so an entry whose JSON omits "value" keeps the default 0 rather than null.
         */
        @JSONField(name = "value")
        private int value;

        public String getName() {
            // When a replacement is registered under this key, its result is cast to String and
            // returned, and the field is never read.
            if (AndroidInstantRuntime.support($ipChange, "48882")) {
                return (String) $ipChange.ipc$dispatch("48882", new Object[]{this});
            }
            return this.name;
        }

        public void setName(String name) {
            if (AndroidInstantRuntime.support($ipChange, "48908")) {
                // The setter hands both the instance and the new value to the dispatch, then
                // returns so the field is left as it was.
                $ipChange.ipc$dispatch("48908", new Object[]{this, name});
                return;
            }
            this.name = name;
        }

        public String getKey() {
            if (AndroidInstantRuntime.support($ipChange, "48879")) {
                return (String) $ipChange.ipc$dispatch("48879", new Object[]{this});
            }
            return this.key;
        }

        public void setKey(String key) {
            if (AndroidInstantRuntime.support($ipChange, "48906")) {
                $ipChange.ipc$dispatch("48906", new Object[]{this, key});
                return;
            }
            this.key = key;
        }

        public int getValue() {
            if (AndroidInstantRuntime.support($ipChange, "48887")) {
                // The dispatched result comes back as an Object, so it is cast to Integer and
                // unboxed; a null result here would throw NullPointerException.
                return ((Integer) $ipChange.ipc$dispatch("48887", new Object[]{this})).intValue();
            }
            return this.value;
        }

        public void setValue(int value) {
            if (AndroidInstantRuntime.support($ipChange, "48913")) {
                // The int argument is boxed because the dispatch takes its arguments as an Object
                // array.
                $ipChange.ipc$dispatch("48913", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            this.value = value;
        }

        public boolean isSelected() {
            if (AndroidInstantRuntime.support($ipChange, "48890")) {
                // Same unboxing as getValue, with Boolean; a null dispatch result would throw.
                return ((Boolean) $ipChange.ipc$dispatch("48890", new Object[]{this})).booleanValue();
            }
            return this.selected;
        }

        public void setSelected(boolean selected) {
            if (AndroidInstantRuntime.support($ipChange, "48910")) {
                $ipChange.ipc$dispatch("48910", new Object[]{this, Boolean.valueOf(selected)});
                return;
            }
            this.selected = selected;
        }

        public String getImageUrlAfter() {
            if (AndroidInstantRuntime.support($ipChange, "48871")) {
                return (String) $ipChange.ipc$dispatch("48871", new Object[]{this});
            }
            return this.imageUrlAfter;
        }

        public void setImageUrlAfter(String imageUrlAfter) {
            if (AndroidInstantRuntime.support($ipChange, "48901")) {
                $ipChange.ipc$dispatch("48901", new Object[]{this, imageUrlAfter});
                return;
            }
            this.imageUrlAfter = imageUrlAfter;
        }

        public String getImageUrlBefore() {
            if (AndroidInstantRuntime.support($ipChange, "48874")) {
                return (String) $ipChange.ipc$dispatch("48874", new Object[]{this});
            }
            return this.imageUrlBefore;
        }

        public void setImageUrlBefore(String imageUrlBefore) {
            if (AndroidInstantRuntime.support($ipChange, "48904")) {
                $ipChange.ipc$dispatch("48904", new Object[]{this, imageUrlBefore});
                return;
            }
            this.imageUrlBefore = imageUrlBefore;
        }

        public String getIconSelect() {
            if (AndroidInstantRuntime.support($ipChange, "48863")) {
                return (String) $ipChange.ipc$dispatch("48863", new Object[]{this});
            }
            return this.iconSelect;
        }

        public void setIconSelect(String iconSelect) {
            if (AndroidInstantRuntime.support($ipChange, "48896")) {
                $ipChange.ipc$dispatch("48896", new Object[]{this, iconSelect});
                return;
            }
            this.iconSelect = iconSelect;
        }

        public String getIconUnSelect() {
            if (AndroidInstantRuntime.support($ipChange, "48867")) {
                return (String) $ipChange.ipc$dispatch("48867", new Object[]{this});
            }
            return this.iconUnSelect;
        }

        public void setIconUnSelect(String iconUnSelect) {
            if (AndroidInstantRuntime.support($ipChange, "48899")) {
                $ipChange.ipc$dispatch("48899", new Object[]{this, iconUnSelect});
                return;
            }
            this.iconUnSelect = iconUnSelect;
        }

        public String getFilterType() {
            if (AndroidInstantRuntime.support($ipChange, "48859")) {
                return (String) $ipChange.ipc$dispatch("48859", new Object[]{this});
            }
            return this.filterType;
        }

        public void setFilterType(String filterType) {
            if (AndroidInstantRuntime.support($ipChange, "48893")) {
                $ipChange.ipc$dispatch("48893", new Object[]{this, filterType});
                return;
            }
            this.filterType = filterType;
        }

        /**
         * Copies one entry into a PromotionGroupData.FilterItem and returns null for null input.
         * The "Before" image becomes the unselected URL and the "After" image the selected one.
         * selected is not copied, so the copy's selection state is not set here.
         */
        public static PromotionGroupData.FilterItem toSfItem(FilterItem filterItem) {
            if (AndroidInstantRuntime.support($ipChange, "48916")) {
                return (PromotionGroupData.FilterItem) $ipChange.ipc$dispatch("48916", new Object[]{filterItem});
            } else if (filterItem == null) {
                return null;
            } else {
                // A new target object is built on every call, so the converted item never shares
                // an instance with the source entry.
                PromotionGroupData.FilterItem item = new PromotionGroupData.FilterItem();
                item.setName(filterItem.getName());
                item.setKey(filterItem.getKey());
                item.setValue(filterItem.getValue());
                item.setUnSelectedImageUrl(filterItem.getImageUrlBefore());
                item.setSelectedImageUrl(filterItem.getImageUrlAfter());
                item.setIconSelect(filterItem.getIconSelect());
                item.setIconUnselect(filterItem.getIconUnSelect());
                item.setFilterType(filterItem.getFilterType());
                return item;
            }
        }

        /**
         * Converts a whole list; null or empty input returns null rather than an empty list, so
         * callers must check for null.
         */
        public static List<PromotionGroupData.FilterItem> toSfItemList(List<FilterItem> filterList) {
            if (AndroidInstantRuntime.support($ipChange, "48920")) {
                return (List) $ipChange.ipc$dispatch("48920", new Object[]{filterList});
            } else if (filterList == null || filterList.size() == 0) {
                return null;
            } else {
                List<PromotionGroupData.FilterItem> itemList = new ArrayList();
                for (FilterItem filterItem : filterList) {
                    // toSfItem returns null for a null element, and such elements are dropped, so
                    // the result can be shorter than the input; for example [A, null, B] gives a
                    // list of two items.
                    PromotionGroupData.FilterItem item = toSfItem(filterItem);
                    if (item != null) {
                        itemList.add(item);
                        // This method only ever passes true to the flag; entries of other types
                        // leave it as it was, so one "universityExclusion" entry anywhere in the
                        // list is enough to set it.
                        if (item.getFilterType() != null && "universityExclusion".equals(item.getFilterType())) {
                            SortFilterViewT3OneLine.setSortFilterFromCampus(true);
                        }
                    }
                }
                // The list returned is a fresh ArrayList that the caller may modify.
                return itemList;
            }
        }
    }
}
