/*
 * Models the sort and filter toolbar payload and its entries, mapped for both fastjson and Gson by
 * per-field key annotations. The outer class holds four FilterItem lists (inside sort, outside
 * sort, rapid, nr-channel) and two DistanceAndTimeFilter lists; getAllSortFilters and
 * getDefaultSortItem derive views from the two sort lists. Three list getters turn a null field
 * into an empty list, while the others return the field as stored. Every accessor in both classes
 * first asks AndroidInstantRuntime.support whether the shared static $ipChange handles its key
 * and, if so, returns what ipc$dispatch gives instead of running its own body.
 */
package me.ele.filterbar.filter.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;

public class ToolbarStyle implements Serializable {
    
    /**
     * Static, so one value serves every ToolbarStyle; each accessor passes it with its own key to
     * AndroidInstantRuntime.support and falls through to its field access only when that returns
     * false.
     */
    private static transient IpChange $ipChange;

    /**
     * fastjson reads and writes only "insideSortFilter" because its name and alternate are the
     * same, while Gson writes "inside_sort_filter" and also accepts "insideSortFilter" on input.
     */
    @JSONField(alternateNames = "insideSortFilter", name = "insideSortFilter")
    @SerializedName(alternate = "insideSortFilter", value = "inside_sort_filter")
    private List<FilterItem> insideSortFilters;

    /**
     * Both libraries accept "outsideSortFilter" and "outside_sort_filter"; fastjson writes the
     * camelCase form and Gson writes the snake_case one.
     */
    @JSONField(alternateNames = "outside_sort_filter", name = "outsideSortFilter")
    @SerializedName(alternate = "outsideSortFilter", value = "outside_sort_filter")
    private List<FilterItem> outsideSortFilters;

    /**
     * The wire key is "outside_filters" or "outsideFilters" rather than a rapid-named key, so the
     * payload must use those keys to fill this list.
     */
    @JSONField(alternateNames = "outside_filters", name = "outsideFilters")
    @SerializedName(alternate = "outsideFilters", value = "outside_filters")
    private List<FilterItem> rapidFilters;
    
    /**
     * fastjson maps only "nrChannelFilters" and Gson only "nr_channel_filters", so the same JSON
     * text fills this list under one library and leaves it null under the other.
     */
    @JSONField(alternateNames = "nrChannelFilters", name = "nrChannelFilters")
    @SerializedName(alternate = "nr_channel_filters", value = "nr_channel_filters")
    private List<FilterItem> nrChannelFilters;
    
    /**
     * These two lists use the same camelCase key under both libraries, and their getters return
     * the field as stored, null included.
     */
    @JSONField(name = "deliveryTimeInfos")
    @SerializedName("deliveryTimeInfos")
    private List<DistanceAndTimeFilter> deliveryTimeInfos;
    @JSONField(name = "distanceInfos")
    @SerializedName("distanceInfos")
    private List<DistanceAndTimeFilter> distanceInfos;
    
    /**
     * Public and unannotated, so code sets it directly and both libraries handle it under its own
     * name; it stays false when the key is absent.
     */
    public boolean disableSpeedPreInit;
    
    public List<FilterItem> getInsideSortFilters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65349")) {
            return (List) ipChange.ipc$dispatch("65349", new Object[]{this});
        }
        // A null field yields a new empty ArrayList that is not stored, so adding to it leaves
        // this object unchanged; a non-null field is returned itself, so callers that modify the
        // result modify this object.
        return this.insideSortFilters == null ? new ArrayList() : this.insideSortFilters;
    }

    public List<FilterItem> getOutsideSortFilters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65367")) {
            return (List) ipChange.ipc$dispatch("65367", new Object[]{this});
        }
        return this.outsideSortFilters == null ? new ArrayList() : this.outsideSortFilters;
    }

    /**
     * Uses only the first inside sort filter and never the outside list; for example inside [A, B]
     * with outside [C] gives A, while a list that CollectionUtils2.isCollectionNotEmpty rejects
     * gives null.
     */
    @Nullable
    public FilterItem getDefaultSortItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65328")) {
            return (FilterItem) ipChange.ipc$dispatch("65328", new Object[]{this});
        }
        if (CollectionUtils2.isCollectionNotEmpty(this.insideSortFilters)) {
            return this.insideSortFilters.get(0);
        }
        return null;
    }

    public boolean isShowRapidFilters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65380")) {
            return ((Boolean) ipChange.ipc$dispatch("65380", new Object[]{this})).booleanValue();
        }
        // Requires exactly four entries, so a payload with three or five rapid filters makes this
        // false.
        return CollectionUtils2.collectionSize(this.rapidFilters) == 4;
    }

    /**
     * Builds a new list on each call with inside entries first, then outside ones; inside [A, B]
     * and outside [C] give [A, B, C]. Duplicates are kept, and a null list contributes nothing
     * because the getters turn it into an empty one. Changing the result does not alter either
     * stored list.
     */
    public List<FilterItem> getAllSortFilters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65321")) {
            return (List) ipChange.ipc$dispatch("65321", new Object[]{this});
        }
        List<FilterItem> list = new ArrayList();
        list.addAll(getInsideSortFilters());
        list.addAll(getOutsideSortFilters());
        return list;
    }
    
    /**
     * Returns the field as stored, so callers must handle null when the payload had no nr-channel
     * key.
     */
    public List<FilterItem> getNrChannelFilters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65358")) {
            return (List) ipChange.ipc$dispatch("65358", new Object[]{this});
        }
        return nrChannelFilters;
    }
    
    public void setNrChannelFilters(List<FilterItem> nrChannelFilters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65405")) {
            ipChange.ipc$dispatch("65405", new Object[]{this, nrChannelFilters});
            return;
        }
        this.nrChannelFilters = nrChannelFilters;
    }
    
    /**
     * Same null handling as getInsideSortFilters: a fresh empty list when the field is null,
     * otherwise the stored list itself.
     */
    public List<FilterItem> getRapidFilters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65375")) {
            return (List) ipChange.ipc$dispatch("65375", new Object[]{this});
        }
        return this.rapidFilters == null ? new ArrayList() : this.rapidFilters;
        }

    /**
     * Keeps the given reference; after passing null, getInsideSortFilters and getAllSortFilters
     * treat this list as empty.
     */
    public void setInsideSortFilters(List<FilterItem> insideSortFilters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65400")) {
            ipChange.ipc$dispatch("65400", new Object[]{this, insideSortFilters});
            return;
        }
        this.insideSortFilters = insideSortFilters;
    }

    public void setOutsideSortFilters(List<FilterItem> outsideSortFilters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65412")) {
            ipChange.ipc$dispatch("65412", new Object[]{this, outsideSortFilters});
            return;
        }
        this.outsideSortFilters = outsideSortFilters;
    }

    public void setRapidFilters(List<FilterItem> rapidFilters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65419")) {
            ipChange.ipc$dispatch("65419", new Object[]{this, rapidFilters});
            return;
        }
        this.rapidFilters = rapidFilters;
    }
    
    /**
     * Stores the reference as given; getDeliveryTimeInfos then returns exactly what was set, null
     * included.
     */
    public void setDeliveryTimeInfos(List<DistanceAndTimeFilter> deliveryTimeInfos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65385")) {
            ipChange.ipc$dispatch("65385", new Object[]{this, deliveryTimeInfos});
            return;
        }
        this.deliveryTimeInfos = deliveryTimeInfos;
    }
    
    public List<DistanceAndTimeFilter> getDeliveryTimeInfos() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65338")) {
            return (List) ipChange.ipc$dispatch("65338", new Object[]{this});
        }
        return deliveryTimeInfos;
    }
    
    public void setDistanceInfos(List<DistanceAndTimeFilter> distanceInfos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65392")) {
            ipChange.ipc$dispatch("65392", new Object[]{this, distanceInfos});
            return;
        }
        this.distanceInfos = distanceInfos;
    }
    
    public List<DistanceAndTimeFilter> getDistanceInfos() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65344")) {
            return (List) ipChange.ipc$dispatch("65344", new Object[]{this});
        }
        return distanceInfos;
    }

    public static class FilterItem implements Serializable {
        
        /**
         * Shared by every FilterItem and separate from ToolbarStyle's own $ipChange, so the nested
         * class is dispatched on its own keys.
         */
        private static transient IpChange $ipChange;
        
        @SerializedName("badge")
        private Badge badge;
        
        @SerializedName("desc")
        private boolean desc;
        
        @SerializedName("name")
        private String name;
        
        @SerializedName("key")
        private String key;
        
        @SerializedName("keyValue")
        private String keyValue;
        
        /**
         * value and id are ints, so a missing key leaves 0 rather than null.
         */
        @SerializedName("value")
        private int value;
        
        @SerializedName("id")
        private int id;

        /**
         * Both libraries accept "image_hash" and "imageHash" on input and write "image_hash".
         */
        @JSONField(alternateNames = "imageHash", name = "image_hash")
        @SerializedName(alternate = "imageHash", value = "image_hash")
        private String imageHash;
        
        /**
         * The selected-state URL arrives as "imageUrlAfter" and the unselected one as
         * "imageUrlBefore".
         */
        @JSONField(name = "imageUrlAfter")
        @SerializedName("imageUrlAfter")
        private String selectedImageUrl;
        
        @JSONField(name = "imageUrlBefore")
        @SerializedName("imageUrlBefore")
        private String unSelectedImageUrl;
        
        @JSONField(name = "iconSelect")
        @SerializedName("iconSelect")
        private String iconSelect;
        
        @JSONField(name = "iconUnselect")
        @SerializedName("iconUnselect")
        private String iconUnselect;
        
        @JSONField(name = "filterType")
        @SerializedName("filterType")
        private String filterType;

        /**
         * Read from "is_filter" or "filter" and written as "is_filter" by both libraries.
         */
        @JSONField(alternateNames = "filter", name = "is_filter")
        @SerializedName(alternate = "filter", value = "is_filter")
        private boolean isFilter;
        
        public String getName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65204")) {
                return (String) ipChange.ipc$dispatch("65204", new Object[]{this});
            }
            // A null name becomes "" so callers can compare or display it without a null check;
            // getKey does the same, but getImageHash, getKeyValue, filterType and the URL and icon
            // getters return null as stored.
            return name == null ? "" : name;
        }
        
        public boolean isFilter() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65226")) {
                return ((Boolean) ipChange.ipc$dispatch("65226", new Object[]{this}))
                    .booleanValue();
            }
            return isFilter;
        }
        
        public String getKey() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65197")) {
                return (String) ipChange.ipc$dispatch("65197", new Object[]{this});
            }
            return key == null ? "" : key;
        }
        
        @Nullable
        public String getImageHash() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65192")) {
                return (String) ipChange.ipc$dispatch("65192", new Object[]{this});
            }
                return imageHash;
            }

        public int getValue() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65219")) {
                return ((Integer) ipChange.ipc$dispatch("65219", new Object[]{this}))
                    .intValue();
            }
            return value;
        }

        public int getId() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65187")) {
                return ((Integer) ipChange.ipc$dispatch("65187", new Object[]{this}))
                    .intValue();
            }
            return id;
        }

        public Badge getBadge() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65173")) {
                return (Badge) ipChange.ipc$dispatch("65173", new Object[]{this});
            }
            return badge;
        }

        /**
         * Storing null is allowed; getName still returns "" afterwards.
         */
        public void setName(String name) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65273")) {
                ipChange.ipc$dispatch("65273", new Object[]{this, name});
                return;
            }
            this.name = name;
        }

        public void setImageHash(String imageHash) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65259")) {
                ipChange.ipc$dispatch("65259", new Object[]{this, imageHash});
                return;
            }
            this.imageHash = imageHash;
        }

        public void setFilter(boolean filter) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65237")) {
                ipChange.ipc$dispatch("65237", new Object[]{this, Boolean.valueOf(filter)});
                return;
            }
            isFilter = filter;
        }

        public void setId(int id) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65256")) {
                ipChange.ipc$dispatch("65256", new Object[]{this, Integer.valueOf(id)});
                return;
            }
            this.id = id;
        }

        public void setKey(String key) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65262")) {
                ipChange.ipc$dispatch("65262", new Object[]{this, key});
                return;
            }
            this.key = key;
        }

        public void setValue(int value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65293")) {
                ipChange.ipc$dispatch("65293", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            this.value = value;
        }

        public void setBadge(Badge badge) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65227")) {
                ipChange.ipc$dispatch("65227", new Object[]{this, badge});
                return;
            }
            this.badge = badge;
        }

        /**
         * Written as one conditional expression but behaves like the other getters: the dispatched
         * result when supported, otherwise the raw field, which may be null.
         */
        public String getKeyValue() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "65201") ? (String) ipChange.ipc$dispatch("65201", new Object[]{this}) : this.keyValue;
        }

        public void setKeyValue(String keyValue) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65268")) {
                ipChange.ipc$dispatch("65268", new Object[]{this, keyValue});
                return;
            }
            this.keyValue = keyValue;
        }

        public void setDesc(boolean desc) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65232")) {
                ipChange.ipc$dispatch("65232", new Object[]{this, Boolean.valueOf(desc)});
                return;
            }
            this.desc = desc;
        }

        public boolean isDesc() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65222")) {
                return ((Boolean) ipChange.ipc$dispatch("65222", new Object[]{this}))
                    .booleanValue();
            }
            return desc;
        }
        
        /**
         * Returns the raw field, which is null when the payload had no "imageUrlAfter" key, so
         * callers picking between the selected and unselected images must check it.
         */
        public String getSelectedImageUrl() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "65209") ? (String) ipChange.ipc$dispatch("65209", new Object[]{this}) : this.selectedImageUrl;
        }
        
        public void setSelectedImageUrl(String selectedImageUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65280")) {
                ipChange.ipc$dispatch("65280", new Object[]{this, selectedImageUrl});
                return;
            }
            this.selectedImageUrl = selectedImageUrl;
        }
        
        public String getUnSelectedImageUrl() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "65214") ? (String) ipChange.ipc$dispatch("65214", new Object[]{this}) : this.unSelectedImageUrl;
        }
        
        public void setUnSelectedImageUrl(String unSelectedImageUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65286")) {
                ipChange.ipc$dispatch("65286", new Object[]{this, unSelectedImageUrl});
                return;
            }
            this.unSelectedImageUrl = unSelectedImageUrl;
        }
        
        /**
         * iconSelect and iconUnselect use keys separate from the image URLs and are returned as
         * stored, possibly null.
         */
        public String getIconSelect() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65181")) {
                return (String) ipChange.ipc$dispatch("65181", new Object[]{this});
            }
            return this.iconSelect;
        }
        
        public void setIconSelect(String iconSelect) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65250")) {
                ipChange.ipc$dispatch("65250", new Object[]{this, iconSelect});
                return;
            }
            this.iconSelect = iconSelect;
        }
        
        public String getIconUnselect() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65185")) {
                return (String) ipChange.ipc$dispatch("65185", new Object[]{this});
            }
            return this.iconUnselect;
        }
        
        public void setIconUnselect(String iconUnselect) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65254")) {
                ipChange.ipc$dispatch("65254", new Object[]{this, iconUnselect});
                return;
            }
            this.iconUnselect = iconUnselect;
        }
        
        /**
         * The filter type is kept as a plain string with no default, so a missing key leaves null.
         */
        public String getFilterType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65176")) {
                return (String) ipChange.ipc$dispatch("65176", new Object[]{this});
            }
            return this.filterType;
        }

        public void setFilterType(String filterType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "65243")) {
                ipChange.ipc$dispatch("65243", new Object[]{this, filterType});
                return;
            }
            this.filterType = filterType;
        }
    }

}
