/*
 * Data model for the filter reply, which fastjson fills: FilterResponse holds a HomeFilterBean
 * under the key "filterList". HomeFilterBean carries lists of activity types, brands, cake sizes,
 * price infos, price ranges, supports and taste types, plus a delivery mode, a super-VIP entry and
 * extra sections of FilterItem. @JSONField names tie JSON keys to fields, and "cakeSize" and
 * "supports" map to fields named differently. Getters return the stored field, except
 * getPriceInfos and getPriceRanges, which create and keep an empty list when none was parsed.
 * Every accessor first asks AndroidInstantRuntime whether $ipChange handles it and, if so,
 * forwards the call to ipc$dispatch.
 */
package me.ele.search.views.homefilter.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeFilterBean implements Serializable {
    private static transient IpChange $ipChange;
    @JSONField(name = "activityTypes")
    private List<ActivityType> activityTypes;
    @JSONField(name = "brandInfos")
    private List<BrandInfo> brandInfos;
    /**
     * The JSON key is singular, but it fills a list field named cakeSizes.
     */
    @JSONField(name = "cakeSize")
    private List<CakeSize> cakeSizes;
    @JSONField(name = "deliveryMode")
    private DeliveryMode deliveryMode;
    /**
     * Public, with no getter, so callers read and write it directly.
     */
    @JSONField(name = "extraSections")
    public List<FilterSection> extraSections;
    @JSONField(name = "priceInfos")
    public List<PriceInfo> priceInfos;
    @JSONField(name = "priceRanges")
    private List<PriceRange> priceRanges;
    /**
     * Starts at 1 and has no JSON name mapping; the loader sets a curSearchMode after a load.
     */
    public int curSearchMode = 1;
    @JSONField(name = "superVip")
    private SuperVip superVip;
    /**
     * JSON key "supports" fills supportDataList; the accessors use that field name.
     */
    @JSONField(name = "supports")
    private List<SupportData> supportDataList;
    @JSONField(name = "tasteTypes")
    private List<TasteType> tasteTypes;

    /**
     * Wrapper the loader parses the first result into; its "filterList" key holds a single bean,
     * not a list.
     */
    public static class FilterResponse implements Serializable {
        @JSONField(name = "filterList")
        public HomeFilterBean innerFilterBean;
    }

    public static class TasteType implements Serializable {
        public String name;
    }

    public static class CakeSize implements Serializable {
        public String name;
    }

    public static class BrandInfo implements Serializable {
        public String id;
        public String name;
    }

    /**
     * count and price are ints, so a missing JSON key leaves them at 0.
     */
    public static class PriceRange implements Serializable {
        private static transient IpChange $ipChange;
        public int count;
        public int price;

        /**
         * Returns count directly unless $ipChange takes the call.
         */
        public int getCount() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "23795") ? this.count : (Integer) ipChange.ipc$dispatch("23795", new Object[]{this});
        }

        public int getPrice() {
            IpChange ipChange = $ipChange;
            return !AndroidInstantRuntime.support(ipChange, "23800") ? this.price : (Integer) ipChange.ipc$dispatch("23800", new Object[]{this});
        }
    }

    public static class SupportData implements Serializable {
        public String fid;
        public String iconHash;
        public int id;
        public String key;
        public String name;
    }

    /**
     * Same fields as SupportData: a numeric id alongside the fid, key and icon strings.
     */
    public static class ActivityType implements Serializable {
        public String fid;
        public String iconHash;
        public int id;
        public String key;
        public String name;
    }

    /**
     * Colors, border and icon are kept as strings, and gradient is a nested Gradient that may be
     * absent.
     */
    public static class DeliveryMode implements Serializable {
        public String border;
        public String color;
        public Gradient gradient;
        public String iconHash;
        public int id;
        public boolean isSolid;
        public String text;
        public String textColor;
    }

    public static class Gradient implements Serializable {
        public String rgbFrom;
        public String rgbTo;
    }

    /**
     * Prices stay as strings; nothing here parses them into numbers.
     */
    public static class PriceInfo implements Serializable {
        public String desc;
        public String endPrice;
        public String startPrice;
    }

    /**
     * A key and display name with a list of string values.
     */
    public static class SimpleFilter implements Serializable {
        public String key;
        public String name;
        public List<String> values;
    }

    public static class SuperVip implements Serializable {
        public String id;
        public String imageHash;
        public String name;
    }

    /**
     * Element type of extraSections: a titled group of FilterItem entries.
     */
    public static class FilterSection implements Serializable {
        public List<FilterItem> items;
        public String title;
    }

    /**
     * Plain getter; it returns null when the reply had no "superVip" key.
     */
    public SuperVip getSuperVip() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "23847") ? this.superVip : (SuperVip) ipChange.ipc$dispatch("23847", new Object[]{this});
    }

    /**
     * May return null when "activityTypes" was absent, unlike getPriceInfos and getPriceRanges.
     */
    public List<ActivityType> getActivityTypes() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "23827") ? this.activityTypes : (List) ipChange.ipc$dispatch("23827", new Object[]{this});
    }

    public DeliveryMode getDeliveryMode() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "23838") ? this.deliveryMode : (DeliveryMode) ipChange.ipc$dispatch("23838", new Object[]{this});
    }

    public List<SupportData> getSupportDataList() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "23850") ? this.supportDataList : (List) ipChange.ipc$dispatch("23850", new Object[]{this});
    }

    public List<TasteType> getTasteTypes() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "23854") ? this.tasteTypes : (List) ipChange.ipc$dispatch("23854", new Object[]{this});
    }

    /**
     * Never returns null on the local path: a missing list becomes a new empty list that is
     * stored, so later additions to it persist in the bean.
     */
    public List<PriceInfo> getPriceInfos() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "23841")) {
            if (this.priceInfos == null) {
                this.priceInfos = new ArrayList<>();
            }
            return this.priceInfos;
        }
        return (List) ipChange.ipc$dispatch("23841", new Object[]{this});
    }

    @NonNull
    public List<PriceRange> getPriceRanges() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "23842")) {
            if (this.priceRanges == null) {
                this.priceRanges = new ArrayList<>();
            }
            return this.priceRanges;
        }
        return (List) ipChange.ipc$dispatch("23842", new Object[]{this});
    }

    /**
     * May return null when "brandInfos" was absent.
     */
    public List<BrandInfo> getBrandInfos() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "23831") ? this.brandInfos : (List) ipChange.ipc$dispatch("23831", new Object[]{this});
    }

    public List<CakeSize> getCakeSizes() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "23834") ? this.cakeSizes : (List) ipChange.ipc$dispatch("23834", new Object[]{this});
    }

    /**
     * Setters store the given reference as-is, so the caller's object and this bean share it.
     */
    public void setSuperVip(SuperVip superVip) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "23877")) {
            this.superVip = superVip;
        } else {
            ipChange.ipc$dispatch("23877", new Object[]{this, superVip});
        }
    }

    public void setActivityTypes(List<ActivityType> activityTypes) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "23859")) {
            this.activityTypes = activityTypes;
        } else {
            ipChange.ipc$dispatch("23859", new Object[]{this, activityTypes});
        }
    }

    public void setDeliveryMode(DeliveryMode deliveryMode) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "23871")) {
            this.deliveryMode = deliveryMode;
        } else {
            ipChange.ipc$dispatch("23871", new Object[]{this, deliveryMode});
        }
    }

    public void setSupportDataList(List<SupportData> supportDataList) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "23881")) {
            this.supportDataList = supportDataList;
        } else {
            ipChange.ipc$dispatch("23881", new Object[]{this, supportDataList});
        }
    }

    public void setTasteTypes(List<TasteType> tasteTypes) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "23886")) {
            this.tasteTypes = tasteTypes;
        } else {
            ipChange.ipc$dispatch("23886", new Object[]{this, tasteTypes});
        }
    }

    /**
     * Passing null here is allowed; getPriceRanges then replaces it with a new empty list on the
     * next call.
     */
    public void setPriceRanges(List<PriceRange> priceRanges) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "23873")) {
            this.priceRanges = priceRanges;
        } else {
            ipChange.ipc$dispatch("23873", new Object[]{this, priceRanges});
        }
    }

    public void setBrandInfos(List<BrandInfo> brandInfos) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "23862")) {
            this.brandInfos = brandInfos;
        } else {
            ipChange.ipc$dispatch("23862", new Object[]{this, brandInfos});
        }
    }

    /**
     * Stores the list under cakeSizes, the field fastjson fills from the "cakeSize" key.
     */
    public void setCakeSizes(List<CakeSize> cakeSizes) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "23868")) {
            this.cakeSizes = cakeSizes;
        } else {
            ipChange.ipc$dispatch("23868", new Object[]{this, cakeSizes});
        }
    }
}
