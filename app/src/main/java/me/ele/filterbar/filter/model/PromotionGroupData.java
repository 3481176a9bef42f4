/*
 * Models the sort and filter options of a filter bar as parsed from JSON: inner and outer sort
 * lists, quick filters, delivery-time and distance choices, and nrChannelFilters, each a list of
 * the nested FilterItem or of DistanceAndDeliveryTimeFilter. Names are bound for both Gson and
 * fastjson, and several lists also accept an alternate spelling on read. Derived views build on
 * the lists: getAllSortFilters joins inner then outer sorts, getDefaultSortItem takes the first
 * inner sort, and isShowRapidFilters gates the inline quick-filter row. Every accessor first
 * offers its call to the static $ipChange hook before touching a field.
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

/**
 * 排序与筛选数据<br>
 */
public class PromotionGroupData implements Serializable {

    /**
     * Static hook for this class only. Each method checks AndroidInstantRuntime.support with its
     * own string key. When that reports true, the method returns or forwards change.ipc$dispatch
     * with this and its arguments in place of its body. The keys are distinct within the class, so
     * one method can be rerouted without affecting the others.
     */
    private static transient IpChange $ipChange;

    /**
     * 内层的排序筛选
     */
    @SerializedName(value = "inside_sort_filter", alternate = {"insideSortFilter"})
    @JSONField(alternateNames = {"insideSortFilter"}, name = "insideSortFilter")
    private List<FilterItem> insideSortFilters;

    /**
     * 外层的排序筛选
     */
    @SerializedName(value = "outside_sort_filter", alternate = {"outsideSortFilter"})
    @JSONField(alternateNames = {"outside_sort_filter"}, name = "outsideSortFilter")
    private List<FilterItem> outsideSortFilters;

    /**
     * 快速筛选按钮
     */
    @SerializedName(value = "outside_filters", alternate = {"outsideFilters"})
    @JSONField(alternateNames = {"outside_filters"}, name = "outsideFilters")
    private List<FilterItem> rapidFilters;

    /**
     * Bound to the single key deliveryTimeInfos with no alternate spelling. Its getter does not
     * replace null with an empty list, so callers must check for null.
     */
    @SerializedName(value = "deliveryTimeInfos")
    @JSONField(name = "deliveryTimeInfos")
    private List<DistanceAndDeliveryTimeFilter> deliveryTimeInfos;

    /**
     * Same rule as deliveryTimeInfos: there is one key and no empty default, so the value stays
     * null when the payload lacks it.
     */
    @SerializedName(value = "distanceInfos")
    @JSONField(name = "distanceInfos")
    private List<DistanceAndDeliveryTimeFilter> distanceInfos;

    /**
     * NR局部筛选项
     */
    @SerializedName(value = "nr_channel_filters", alternate = {"nr_channel_filters"})
    @JSONField(alternateNames = {"nrChannelFilters"}, name = "nrChannelFilters")
    private List<FilterItem> nrChannelFilters;

    /**
     * Has no annotation, so Gson matches it by its own field name, and it stays false when the key
     * is absent. It is public and skips the $ipChange hook entirely.
     */
    public boolean disableSpeedPreInit;

    /**
     * Returns the stored list itself when present, so edits through the result change this model.
     * When the field is null, a new empty list is made on each call, and anything added to it is
     * lost.
     */
    public List<FilterItem> getInsideSortFilters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51627")) {
            return (List) change.ipc$dispatch("51627", new Object[]{this});
        }
        return insideSortFilters == null ? new ArrayList<>() : insideSortFilters;
    }

    /**
     * Same contract as getInsideSortFilters: the stored list when non-null, otherwise a fresh
     * empty list that is not kept.
     */
    public List<FilterItem> getOutsideSortFilters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51647")) {
            return (List) change.ipc$dispatch("51647", new Object[]{this});
        }
        return outsideSortFilters == null ? new ArrayList<>() : outsideSortFilters;
    }

    /**
     * Picks the first inner sort as the default. With items [A, B] it returns A. It reads the
     * field directly rather than through getInsideSortFilters. It returns null when
     * CollectionUtils2.isNotEmpty rejects the list, for example when the payload had no inner sort
     * key.
     */
    @Nullable
    public FilterItem getDefaultSortItem() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51595")) {
            return (FilterItem) change.ipc$dispatch("51595", new Object[]{this});
        }
        return CollectionUtils2.isNotEmpty(insideSortFilters) ? insideSortFilters.get(0) : null;
    }

    /**
     * 是否展示行内四个筛选按钮
     */
    public boolean isShowRapidFilters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51668")) {
            return (Boolean) change.ipc$dispatch("51668", new Object[]{this});
        }
        // Requires exactly four quick filters: a list of 3 or 5 items gives false and hides the
        // row, while 4 gives true. It reads the raw field, not getRapidFilters.
        return CollectionUtils2.sizeOf(rapidFilters) == 4;
    }

    /**
     * Joins every sort option into one list. With 2 inner and 3 outer items it returns 5, with the
     * inner ones at indices 0 and 1 and the outer ones at 2 to 4.
     */
    public List<FilterItem> getAllSortFilters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51584")) {
            return (List) change.ipc$dispatch("51584", new Object[]{this});
        }
        // A new list is built on each call, so adding to or removing from the result never changes
        // either field. The FilterItem objects themselves are shared with this model.
        List<FilterItem> list = new ArrayList<>();
        // Goes through the getters, so a null field adds nothing instead of failing in addAll. The
        // order of these two calls fixes inner-before-outer in the result.
        list.addAll(getInsideSortFilters());
        list.addAll(getOutsideSortFilters());
        return list;
    }

    /**
     * Unlike the inner, outer and quick lists, there is no empty default here. The result is null
     * when the payload had no matching key.
     */
    public List<FilterItem> getNrChannelFilters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51641")) {
            return (List) change.ipc$dispatch("51641", new Object[]{this});
        }
        return nrChannelFilters;
    }

    /**
     * Like every setter here, it stores the caller's list reference, not a copy. Later changes to
     * that list show through the getter.
     */
    public void setNrChannelFilters(List<FilterItem> nrChannelFilters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51702")) {
            change.ipc$dispatch("51702", new Object[]{this, nrChannelFilters});
            return;
        }
        this.nrChannelFilters = nrChannelFilters;
    }

    /**
     * Returns the stored list when present, otherwise a new empty list that is not kept.
     */
    public List<FilterItem> getRapidFilters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51655")) {
            return (List) change.ipc$dispatch("51655", new Object[]{this});
        }
        return rapidFilters == null ? new ArrayList<>() : rapidFilters;
    }

    /**
     * Passing null makes getInsideSortFilters return a new empty list and getAllSortFilters
     * contribute no inner items. The first element of the list set here becomes the
     * getDefaultSortItem result.
     */
    public void setInsideSortFilters(List<FilterItem> insideSortFilters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51692")) {
            change.ipc$dispatch("51692", new Object[]{this, insideSortFilters});
            return;
        }
        this.insideSortFilters = insideSortFilters;
    }

    public void setOutsideSortFilters(List<FilterItem> outsideSortFilters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51711")) {
            change.ipc$dispatch("51711", new Object[]{this, outsideSortFilters});
            return;
        }
        this.outsideSortFilters = outsideSortFilters;
    }

    /**
     * The size of the list set here decides isShowRapidFilters: only a four-item list turns it
     * true.
     */
    public void setRapidFilters(List<FilterItem> rapidFilters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51718")) {
            change.ipc$dispatch("51718", new Object[]{this, rapidFilters});
            return;
        }
        this.rapidFilters = rapidFilters;
    }

    public void setDeliveryTimeInfos(List<DistanceAndDeliveryTimeFilter> deliveryTimeInfos) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51674")) {
            change.ipc$dispatch("51674", new Object[]{this, deliveryTimeInfos});
            return;
        }
        this.deliveryTimeInfos = deliveryTimeInfos;
    }

    public List<DistanceAndDeliveryTimeFilter> getDeliveryTimeInfos() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51605")) {
            return (List) change.ipc$dispatch("51605", new Object[]{this});
        }
        return deliveryTimeInfos;
    }

    public void setDistanceInfos(List<DistanceAndDeliveryTimeFilter> distanceInfos) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51683")) {
            change.ipc$dispatch("51683", new Object[]{this, distanceInfos});
            return;
        }
        this.distanceInfos = distanceInfos;
    }

    public List<DistanceAndDeliveryTimeFilter> getDistanceInfos() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51615")) {
            return (List) change.ipc$dispatch("51615", new Object[]{this});
        }
        return distanceInfos;
    }

    /**
     * One selectable sort or filter entry. It carries the values sent back for it (id, value, key,
     * keyValue), its display text, its selected and unselected images and icons, a badge, and the
     * isFilter flag that tells a filter keyword from a sort. Some fields have only Gson's
     * SerializedName, while the others also carry a fastjson JSONField name.
     */
    public static class FilterItem implements Serializable {

        /**
         * A separate hook from the outer class's. FilterItem methods check only this one, with
         * their own string keys.
         */
        private static transient IpChange $ipChange;

        /**
         * 筛选id
         */
        @SerializedName(value = "id")
        private int id;

        /**
         * 是否是降序
         */
        @SerializedName(value = "desc")
        private boolean desc;

        /**
         * 筛选名称
         */
        @SerializedName(value = "name")
        private String name;

        /**
         * 筛选值
         */
        @SerializedName(value = "value")
        private int value;

        /**
         * Has a Gson name only. getKey turns null into an empty string.
         */
        @SerializedName(value = "key")
        private String key;

        /**
         * Has a Gson name only. Unlike getKey, getKeyValue returns null when the key is absent.
         */
        @SerializedName(value = "keyValue")
        private String keyValue;

        /**
         * 选中态图片
         */
        @SerializedName(value = "imageUrlAfter")
        @JSONField(name = "imageUrlAfter")
        private String selectedImageUrl;

        /**
         * 反选态图片
         */
        @SerializedName(value = "imageUrlBefore")
        @JSONField(name = "imageUrlBefore")
        private String unSelectedImageUrl;

        /**
         * Written as image_hash by both libraries, with imageHash also accepted on read.
         */
        @SerializedName(value = "image_hash", alternate = {"imageHash"})
        @JSONField(alternateNames = {"imageHash"}, name = "image_hash")
        private String imageHash;

        /**
         * 是否是筛选的关键词，true为筛选
         */
        @SerializedName(value = "is_filter", alternate = {"filter"})
        @JSONField(alternateNames = {"filter"}, name = "is_filter")
        private boolean isFilter;

        /**
         * 徽标
         */
        @SerializedName(value = "badge")
        private Badge badge;

        /**
         * 图标选中态
         */
        @SerializedName(value = "iconSelect")
        @JSONField(name = "iconSelect")
        private String iconSelect;

        /**
         * 图标未选中
         */
        @SerializedName(value = "iconUnselect")
        @JSONField(name = "iconUnselect")
        private String iconUnselect;

        /**
         * 筛选类型
         */
        @SerializedName(value = "filterType")
        @JSONField(name = "filterType")
        private String filterType;

        /**
         * Never returns null: a missing or null name comes back as an empty string, so callers can
         * use it for display directly. setName(null) still stores null, so the field and this
         * getter can differ.
         */
        public String getName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51834")) {
                return (String) change.ipc$dispatch("51834", new Object[]{this});
            }
            return name == null ? "" : name;
        }

        /**
         * Gson reads is_filter or filter. A missing key leaves it false, so an entry counts as a
         * sort unless the payload marks it as a filter.
         */
        public boolean isFilter() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51875")) {
                return (Boolean) change.ipc$dispatch("51875", new Object[]{this});
            }
            return isFilter;
        }

        /**
         * Same null rule as getName: a missing key reads as an empty string.
         */
        public String getKey() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51820")) {
                return (String) change.ipc$dispatch("51820", new Object[]{this});
            }
            return key == null ? "" : key;
        }

        /**
         * May return null when neither image_hash nor imageHash was present.
         */
        @Nullable
        public String getImageHash() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51813")) {
                return (String) change.ipc$dispatch("51813", new Object[]{this});
            }
            return imageHash;
        }

        /**
         * A primitive, so a missing key reads as 0. On the hook path, the dispatched result is
         * cast to Integer and unboxed.
         */
        public int getValue() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51859")) {
                return (Integer) change.ipc$dispatch("51859", new Object[]{this});
            }
            return value;
        }

        /**
         * A primitive, so a missing id reads as 0. Callers cannot tell a missing id from an
         * explicit 0.
         */
        public int getId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51803")) {
                return (Integer) change.ipc$dispatch("51803", new Object[]{this});
            }
            return id;
        }

        /**
         * May return null when the payload had no badge object.
         */
        public Badge getBadge() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51747")) {
                return (Badge) change.ipc$dispatch("51747", new Object[]{this});
            }
            return badge;
        }

        public void setName(String name) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51950")) {
                change.ipc$dispatch("51950", new Object[]{this, name});
                return;
            }
            this.name = name;
        }

        public void setImageHash(String imageHash) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51941")) {
                change.ipc$dispatch("51941", new Object[]{this, imageHash});
                return;
            }
            this.imageHash = imageHash;
        }

        /**
         * Writes the isFilter field. The boolean is boxed into the Object array when the hook
         * takes the call.
         */
        public void setFilter(boolean filter) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51905")) {
                change.ipc$dispatch("51905", new Object[]{this, filter});
                return;
            }
            isFilter = filter;
        }

        public void setId(int id) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51937")) {
                change.ipc$dispatch("51937", new Object[]{this, id});
                return;
            }
            this.id = id;
        }

        public void setKey(String key) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51944")) {
                change.ipc$dispatch("51944", new Object[]{this, key});
                return;
            }
            this.key = key;
        }

        public void setValue(int value) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51964")) {
                change.ipc$dispatch("51964", new Object[]{this, value});
                return;
            }
            this.value = value;
        }

        public void setBadge(Badge badge) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51884")) {
                change.ipc$dispatch("51884", new Object[]{this, badge});
                return;
            }
            this.badge = badge;
        }

        public String getKeyValue() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51828")) {
                return (String) change.ipc$dispatch("51828", new Object[]{this});
            }
            return keyValue;
        }

        public void setKeyValue(String keyValue) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51946")) {
                change.ipc$dispatch("51946", new Object[]{this, keyValue});
                return;
            }
            this.keyValue = keyValue;
        }

        /**
         * According to its field note, true means descending. A missing desc key therefore leaves
         * the entry in the non-descending state.
         */
        public void setDesc(boolean desc) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51894")) {
                change.ipc$dispatch("51894", new Object[]{this, desc});
                return;
            }
            this.desc = desc;
        }

        public boolean isDesc() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51868")) {
                return (Boolean) change.ipc$dispatch("51868", new Object[]{this});
            }
            return desc;
        }

        /**
         * Bound to the JSON key imageUrlAfter in both libraries. It returns null when that key is
         * absent, with no empty default.
         */
        public String getSelectedImageUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51843")) {
                return (String) change.ipc$dispatch("51843", new Object[]{this});
            }
            return selectedImageUrl;
        }

        public void setSelectedImageUrl(String selectedImageUrl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51953")) {
                change.ipc$dispatch("51953", new Object[]{this, selectedImageUrl});
                return;
            }
            this.selectedImageUrl = selectedImageUrl;
        }

        /**
         * Bound to imageUrlBefore, with the same null rule as the selected image URL.
         */
        public String getUnSelectedImageUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51849")) {
                return (String) change.ipc$dispatch("51849", new Object[]{this});
            }
            return unSelectedImageUrl;
        }

        public void setUnSelectedImageUrl(String unSelectedImageUrl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51956")) {
                change.ipc$dispatch("51956", new Object[]{this, unSelectedImageUrl});
                return;
            }
            this.unSelectedImageUrl = unSelectedImageUrl;
        }

        /**
         * Bound to iconSelect. It returns null when absent, independently of the selectedImageUrl
         * field.
         */
        public String getIconSelect() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51777")) {
                return (String) change.ipc$dispatch("51777", new Object[]{this});
            }
            return iconSelect;
        }

        public void setIconSelect(String iconSelect) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51923")) {
                change.ipc$dispatch("51923", new Object[]{this, iconSelect});
                return;
            }
            this.iconSelect = iconSelect;
        }

        public String getIconUnselect() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51791")) {
                return (String) change.ipc$dispatch("51791", new Object[]{this});
            }
            return iconUnselect;
        }

        public void setIconUnselect(String iconUnselect) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51930")) {
                change.ipc$dispatch("51930", new Object[]{this, iconUnselect});
                return;
            }
            this.iconUnselect = iconUnselect;
        }

        /**
         * A free-form string with no default. It returns null when the payload has no filterType
         * key.
         */
        public String getFilterType() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51760")) {
                return (String) change.ipc$dispatch("51760", new Object[]{this});
            }
            return filterType;
        }

        public void setFilterType(String filterType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51917")) {
                change.ipc$dispatch("51917", new Object[]{this, filterType});
                return;
            }
            this.filterType = filterType;
        }

    }
}
