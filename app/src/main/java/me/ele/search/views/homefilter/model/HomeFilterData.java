/*
 * Models the filter options the server returns, bound with fastjson. Each @JSONField maps a
 * response key onto one of the nested types below, and FilterResponse wraps the whole model under
 * the "filterList" key that HomeFilterRequester parses. Most getters return the bound field as is,
 * giving null when the key was absent; getPriceInfos and getPriceRanges create an empty list first
 * instead. Beyond the bound data, the model holds leftSideTabs, filled through addTab, and
 * curSearchMode. Every nested type implements Serializable, which Java serialization of an
 * instance needs because the model holds them in its fields.
 */
package me.ele.search.views.homefilter.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeFilterData implements Serializable {
    /**
     * Static and transient, so it is never part of a serialized instance. When it is set and
     * supports a method's id, that method's call is handed to it instead of running the body.
     */
    private static transient IpChange $ipChange;

    /**
     * The response key "supports" differs from the field name; the annotation alone ties the two
     * together.
     */
    @JSONField(name = "supports")
    private List<SupportData> supportDataList;

    // 菜品分类
    @JSONField(name = "tasteTypes")
    private List<TasteType> tasteTypes;

    // 活动
    @JSONField(name = "activityTypes")
    private List<ActivityType> activityTypes;

    /**
     * Public as well as wrapped by a getter. The getter replaces null with an empty list, but
     * direct reads of the field can still see null.
     */
    @JSONField(name = "priceInfos")
    public List<PriceInfo> priceInfos;

    /**
     * Public with no getter. Each section pairs a title with its FilterItem entries, and the field
     * is null when the key is absent.
     */
    @JSONField(name = "extraSections")
    public List<FilterSection> extraSections;

    // 价格
    @JSONField(name = "priceRanges")
    private List<PriceRange> priceRanges;

    // 品牌
    @JSONField(name = "brandInfos")
    private List<BrandInfo> brandInfos;

    // 蛋糕尺寸
    @JSONField(name = "cakeSize")
    private List<CakeSize> cakeSizes;

    /**
     * A single object rather than a list, so a response carries at most one delivery mode.
     */
    @JSONField(name = "deliveryMode")
    private DeliveryMode deliveryMode;

    /**
     * Has no JSON key and starts as an empty list, so it is never null unless replaced. It is
     * filled only through addTab.
     */
    private List<FilterItem> leftSideTabs = new ArrayList<>();

    /**
     * The default of 1 equals the searchMode HomeFilterRequester falls back to when no datasource
     * supplies one.
     */
    public int curSearchMode = 1;

    @JSONField(name = "superVip")
    private SuperVip superVip;

    public SuperVip getSuperVip() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6049")) {
            return (SuperVip) change.ipc$dispatch("6049", new Object[]{this});
        }
        return superVip;
    }

    public List<ActivityType> getActivityTypes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6003")) {
            return (List) change.ipc$dispatch("6003", new Object[]{this});
        }
        // Returns null when the response had no activityTypes key; callers need their own null
        // check.
        return activityTypes;
    }

    public DeliveryMode getDeliveryMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6018")) {
            return (DeliveryMode) change.ipc$dispatch("6018", new Object[]{this});
        }
        return deliveryMode;
    }

    public List<SupportData> getSupportDataList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6054")) {
            return (List) change.ipc$dispatch("6054", new Object[]{this});
        }
        return supportDataList;
    }

    public List<TasteType> getTasteTypes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6057")) {
            return (List) change.ipc$dispatch("6057", new Object[]{this});
        }
        return tasteTypes;
    }

    public List<PriceInfo> getPriceInfos() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6029")) {
            return (List) change.ipc$dispatch("6029", new Object[]{this});
        }
        // The list created here is stored in the field, so items later added through the returned
        // list stay in the model.
        if (priceInfos == null) {
            priceInfos = new ArrayList<>();
        }
        return priceInfos;
    }

    @NonNull
    public List<PriceRange> getPriceRanges() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6040")) {
            return (List) change.ipc$dispatch("6040", new Object[]{this});
        }
        // @NonNull holds because null is replaced here. Even after setPriceRanges(null), the next
        // call returns a new empty list.
        if (priceRanges == null) {
            priceRanges = new ArrayList<>();
        }
        return priceRanges;
    }

    public List<BrandInfo> getBrandInfos() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6008")) {
            return (List) change.ipc$dispatch("6008", new Object[]{this});
        }
        // Unlike the price getters, this one and getCakeSizes pass null through when the key was
        // absent.
        return brandInfos;
    }

    public List<CakeSize> getCakeSizes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6015")) {
            return (List) change.ipc$dispatch("6015", new Object[]{this});
        }
        return cakeSizes;
    }

    /**
     * Setters store the given reference as is, with no copy or null check.
     */
    public void setSuperVip(SuperVip superVip) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6091")) {
            change.ipc$dispatch("6091", new Object[]{this, superVip});
            return;
        }
        this.superVip = superVip;
    }

    public void setActivityTypes(List<ActivityType> activityTypes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6067")) {
            change.ipc$dispatch("6067", new Object[]{this, activityTypes});
            return;
        }
        this.activityTypes = activityTypes;
    }

    public void setDeliveryMode(DeliveryMode deliveryMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6083")) {
            change.ipc$dispatch("6083", new Object[]{this, deliveryMode});
            return;
        }
        this.deliveryMode = deliveryMode;
    }

    public void setSupportDataList(List<SupportData> supportDataList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6097")) {
            change.ipc$dispatch("6097", new Object[]{this, supportDataList});
            return;
        }
        this.supportDataList = supportDataList;
    }

    public void setTasteTypes(List<TasteType> tasteTypes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6099")) {
            change.ipc$dispatch("6099", new Object[]{this, tasteTypes});
            return;
        }
        this.tasteTypes = tasteTypes;
    }

    public void setPriceRanges(List<PriceRange> priceRanges) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6086")) {
            change.ipc$dispatch("6086", new Object[]{this, priceRanges});
            return;
        }
        this.priceRanges = priceRanges;
    }

    public void setBrandInfos(List<BrandInfo> brandInfos) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6071")) {
            change.ipc$dispatch("6071", new Object[]{this, brandInfos});
            return;
        }
        this.brandInfos = brandInfos;
    }

    public void setCakeSizes(List<CakeSize> cakeSizes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6078")) {
            change.ipc$dispatch("6078", new Object[]{this, cakeSizes});
            return;
        }
        this.cakeSizes = cakeSizes;
    }

    public List<FilterItem> getLeftSideTabs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6025")) {
            return (List) change.ipc$dispatch("6025", new Object[]{this});
        }
        // Returns the live list, so changes made through it alter this model.
        return leftSideTabs;
    }

    public void addTab(FilterItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5997")) {
            change.ipc$dispatch("5997", new Object[]{this, item});
            return;
        }
        // Appends without checking for duplicates, so adding the same item twice lists it twice.
        leftSideTabs.add(item);
    }

    /**
     * ActivityType and SupportData have the same fields but are separate types bound to separate
     * response keys.
     */
    public static class ActivityType implements Serializable {
        public int id;
        public String key;
        public String name;
        public String fid;
        public String iconHash;
    }

    public static class SupportData implements Serializable {
        public int id;
        public String key;
        public String name;
        public String fid;
        public String iconHash;
    }

    /**
     * Display settings for one delivery-mode badge; gradient holds an optional start and end color
     * pair.
     */
    public static class DeliveryMode implements Serializable {
        public int id;
        public String text;
        public String color;
        public boolean isSolid;
        public String textColor;
        public String border;
        public String iconHash;
        public GradientColor gradient;
    }

    public static class TasteType implements Serializable {
        public String name;
    }

    /**
     * price and count are plain ints, so a missing JSON key leaves them at 0.
     */
    public static class PriceRange implements Serializable {
        private static transient IpChange $ipChange;
        public int price;
        public int count;

        public int getCount() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5896")) {
                return (Integer) change.ipc$dispatch("5896", new Object[]{this});
            }
            return count;
        }

        public int getPrice() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5904")) {
                return (Integer) change.ipc$dispatch("5904", new Object[]{this});
            }
            return price;
        }
    }

    /**
     * Price bounds stay strings as received; nothing in this model parses them.
     */
    public static class PriceInfo implements Serializable {
        public String startPrice;
        public String endPrice;
        public String desc;
    }

    /**
     * The parse target used by HomeFilterRequester. innerFilterBean is null when filterList is
     * absent, and the requester then fails on the null model.
     */
    public static class FilterResponse implements Serializable {
        @JSONField(name = "filterList")
        public HomeFilterData innerFilterBean;
    }

    /**
     * An extra titled group of options, each reusing FilterItem.
     */
    public static class FilterSection implements Serializable {
        public String title;
        public List<FilterItem> items;
    }

    public static class BrandInfo implements Serializable {
        public String id;
        public String name;
    }

    public static class CakeSize implements Serializable {
        public String name;
    }

    public static class SuperVip implements Serializable {
        public String id;
        public String name;
        public String imageHash;
    }

    public static class GradientColor implements Serializable {
        public String rgbFrom;
        public String rgbTo;
    }

    /**
     * A key with a display name and a list of string values; nothing in this model reads it.
     */
    public static class KeyValueFilter implements Serializable {
        public String key;
        public String name;
        public List<String> values;
    }
}
