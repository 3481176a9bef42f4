/*
 * Models the sort options and quick filters of the filter bar as parsed from JSON by fastjson or
 * Gson, with some lists also accepting a snake_case key. The three FilterItem list getters replace
 * a null field with a new empty list, while the two DistanceTimeFilter getters return the field as
 * it is. getAllSortFilters joins the inside and outside sort items, getDefaultSortItem picks the
 * first inside item, and isShowRapidFilters gates the quick filters on their count. Every accessor
 * here and in FilterItem first offers the call to $ipChange through AndroidInstantRuntime, and
 * touches the field only when that offer is declined.
 */
package me.ele.filterbar.filter.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;

public class OrderOption implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * Gson reads inside_sort_filter or insideSortFilter. The fastjson alternate repeats the main
     * name, so it adds no second key there.
     */
    @JSONField(name = "insideSortFilter", alternateNames = {"insideSortFilter"})
    @SerializedName(value = "inside_sort_filter", alternate = {"insideSortFilter"})
    private List<FilterItem> insideSortFilters;

    /**
     * Both libraries accept outsideSortFilter and outside_sort_filter; they differ only in which
     * of the two is the main name.
     */
    @JSONField(name = "outsideSortFilter", alternateNames = {"outside_sort_filter"})
    @SerializedName(value = "outside_sort_filter", alternate = {"outsideSortFilter"})
    private List<FilterItem> outsideSortFilters;

    /**
     * The quick filters come from the outsideFilters or outside_filters key, not from a key named
     * after the field, so the two names must not be matched when tracing the payload.
     */
    @JSONField(name = "outsideFilters", alternateNames = {"outside_filters"})
    @SerializedName(value = "outside_filters", alternate = {"outsideFilters"})
    private List<FilterItem> rapidFilters;

    /**
     * The delivery-time and distance lists take only their camelCase key in both libraries and
     * have no snake_case alternate.
     */
    @JSONField(name = "deliveryTimeInfos")
    @SerializedName("deliveryTimeInfos")
    private List<DistanceTimeFilter> deliveryTimeInfos;

    @JSONField(name = "distanceInfos")
    @SerializedName("distanceInfos")
    private List<DistanceTimeFilter> distanceInfos;

    static {
        ReportUtil.addClassCallTime(-363128233);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Returns the stored list itself when one is present, so edits made through it change this
     * object. When the field is null, each call builds a new empty list, and items added to that
     * list are lost.
     */
    public List<FilterItem> getInsideSortFilters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52236")) {
            return (List) change.ipc$dispatch("52236", new Object[]{this});
        }
        return insideSortFilters == null? new ArrayList<>(): insideSortFilters;
    }

    /**
     * Null handling is the same as in getInsideSortFilters.
     */
    public List<FilterItem> getOutsideSortFilters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52253")) {
            return (List) change.ipc$dispatch("52253", new Object[]{this});
        }
        return outsideSortFilters == null? new ArrayList<>(): outsideSortFilters;
    }

    @Nullable
    public FilterItem getDefaultSortItem() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52214")) {
            return (FilterItem) change.ipc$dispatch("52214", new Object[]{this});
        }
        // Reads the raw field, not the getter, and yields null whenever
        // CollectionUtils2.isNotEmpty rejects the list; callers must null-check the result.
        return CollectionUtils2.isNotEmpty(insideSortFilters) ? insideSortFilters.get(0) : null;
    }

    public boolean isShowRapidFilters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52277")) {
            return (Boolean) change.ipc$dispatch("52277", new Object[]{this});
        }
        // The quick filters show only when there are exactly four: a list of 3 or 5 items returns
        // false, just as a missing list does.
        return CollectionUtils2.size(rapidFilters) == 4;
    }

    public List<FilterItem> getAllSortFilters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52203")) {
            return (List) change.ipc$dispatch("52203", new Object[]{this});
        }
        // Builds a new list on each call, inside items first, then outside items, and keeps
        // duplicates. For example, inside [A, B] and outside [C] give [A, B, C]. A null field adds
        // nothing, because it passes through the getters.
        List<FilterItem> list = new ArrayList<>();
        list.addAll(getInsideSortFilters());
        list.addAll(getOutsideSortFilters());
        return list;
    }

    /**
     * Null handling is the same as in getInsideSortFilters; isShowRapidFilters counts the raw
     * field instead.
     */
    public List<FilterItem> getRapidFilters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52259")) {
            return (List) change.ipc$dispatch("52259", new Object[]{this});
        }
        return rapidFilters == null? new ArrayList<>(): rapidFilters;
    }

    /**
     * Null may be passed. The list getter then returns an empty list, while getDefaultSortItem
     * returns null.
     */
    public void setInsideSortFilters(List<FilterItem> insideSortFilters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52301")) {
            change.ipc$dispatch("52301", new Object[]{this, insideSortFilters});
            return;
        }
        this.insideSortFilters = insideSortFilters;
    }

    public void setOutsideSortFilters(List<FilterItem> outsideSortFilters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52307")) {
            change.ipc$dispatch("52307", new Object[]{this, outsideSortFilters});
            return;
        }
        this.outsideSortFilters = outsideSortFilters;
    }

    public void setRapidFilters(List<FilterItem> rapidFilters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52309")) {
            change.ipc$dispatch("52309", new Object[]{this, rapidFilters});
            return;
        }
        this.rapidFilters = rapidFilters;
    }

    public void setDeliveryTimeInfos(List<DistanceTimeFilter> deliveryTimeInfos) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52289")) {
            change.ipc$dispatch("52289", new Object[]{this, deliveryTimeInfos});
            return;
        }
        this.deliveryTimeInfos = deliveryTimeInfos;
    }

    /**
     * No empty-list fallback here: this returns null when deliveryTimeInfos was absent from the
     * payload.
     */
    public List<DistanceTimeFilter> getDeliveryTimeInfos() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52219")) {
            return (List) change.ipc$dispatch("52219", new Object[]{this});
        }
        return deliveryTimeInfos;
    }

    public void setDistanceInfos(List<DistanceTimeFilter> distanceInfos) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52293")) {
            change.ipc$dispatch("52293", new Object[]{this, distanceInfos});
            return;
        }
        this.distanceInfos = distanceInfos;
    }

    /**
     * Like getDeliveryTimeInfos, this may return null.
     */
    public List<DistanceTimeFilter> getDistanceInfos() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52227")) {
            return (List) change.ipc$dispatch("52227", new Object[]{this});
        }
        return distanceInfos;
    }

    /**
     * One option in a sort or quick-filter list. getName and getKey turn null into an empty
     * string, while getImageHash, getKeyValue and getBadge pass null through.
     */
    public static class FilterItem implements Serializable{
        private static transient IpChange $ipChange;

        @JSONField(alternateNames = {"imageHash"}, name = "image_hash")
        @SerializedName(value = "image_hash", alternate = {"imageHash"})
        private String imageHash;

        /**
         * Read from is_filter or filter; when neither key is present the flag stays false.
         */
        @JSONField(alternateNames = {"filter"}, name = "is_filter")
        @SerializedName(value = "is_filter", alternate = {"filter"})
        private boolean isFilter;

        /**
         * These fields carry only Gson names, so fastjson maps them by its own default naming.
         */
        @SerializedName("key")
        private String key;

        @SerializedName("keyValue")
        private String keyValue;

        @SerializedName("name")
        private String name;

        /**
         * value and id are primitives, so a missing key leaves them at 0, which cannot be told
         * apart from a real 0.
         */
        @SerializedName("value")
        private int value;

        @SerializedName("badge")
        private Badge badge;

        @SerializedName("id")
        private int id;

        /**
         * Also primitive, so it is false when absent.
         */
        @SerializedName("desc")
        private boolean desc;

        static {
            ReportUtil.addClassCallTime(1364465464);
            ReportUtil.addClassCallTime(1028243835);
        }

        public String getName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51966")) {
                return (String) change.ipc$dispatch("51966", new Object[]{this});
            }
            // Null becomes an empty string, so callers can compare or display the name without a
            // null check.
            return name == null? "": name;
        }

        public boolean isFilter() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52023")) {
                return (Boolean) change.ipc$dispatch("52023", new Object[]{this});
            }
            return isFilter;
        }

        public String getKey() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51938")) {
                return (String) change.ipc$dispatch("51938", new Object[]{this});
            }
            return key == null? "": key;
        }
        /**
         * May be null, since nothing replaces a missing image hash.
         */
        @Nullable
        public String getImageHash() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51921")) {
                return (String) change.ipc$dispatch("51921", new Object[]{this});
            }
            return imageHash;
        }

        public int getValue() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51991")) {
                return (Integer) change.ipc$dispatch("51991", new Object[]{this});
            }
            return value;
        }

        public int getId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51903")) {
                return (Integer) change.ipc$dispatch("51903", new Object[]{this});
            }
            return id;
        }

        public Badge getBadge() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51898")) {
                return (Badge) change.ipc$dispatch("51898", new Object[]{this});
            }
            return badge;
        }


        public void setName(String name) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52165")) {
                change.ipc$dispatch("52165", new Object[]{this, name});
                return;
            }
            this.name = name;
        }

        public void setImageHash(String imageHash) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52118")) {
                change.ipc$dispatch("52118", new Object[]{this, imageHash});
                return;
            }
            this.imageHash = imageHash;
        }

        /**
         * Pairs with isFilter() and writes the isFilter field, even though the accessor names drop
         * the "is".
         */
        public void setFilter(boolean filter) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52070")) {
                change.ipc$dispatch("52070", new Object[]{this, filter});
                return;
            }
            isFilter = filter;
        }

        public void setId(int id) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52103")) {
                change.ipc$dispatch("52103", new Object[]{this, id});
                return;
            }
            this.id = id;
        }

        public void setKey(String key) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52146")) {
                change.ipc$dispatch("52146", new Object[]{this, key});
                return;
            }
            this.key = key;
        }

        public void setValue(int value) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52175")) {
                change.ipc$dispatch("52175", new Object[]{this, value});
                return;
            }
            this.value = value;
        }

        public void setBadge(Badge badge) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52040")) {
                change.ipc$dispatch("52040", new Object[]{this, badge});
                return;
            }
            this.badge = badge;
        }

        public String getKeyValue() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51957")) {
                return (String) change.ipc$dispatch("51957", new Object[]{this});
            }
            // Unlike getKey, this has no empty-string fallback and may return null.
            return keyValue;
        }

        public void setKeyValue(String keyValue) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52156")) {
                change.ipc$dispatch("52156", new Object[]{this, keyValue});
                return;
            }
            this.keyValue = keyValue;
        }

        public void setDesc(boolean desc) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52050")) {
                change.ipc$dispatch("52050", new Object[]{this, desc});
                return;
            }
            this.desc = desc;
        }

        public boolean isDesc() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52008")) {
                return (Boolean) change.ipc$dispatch("52008", new Object[]{this});
            }
            return desc;
        }
    }



}
