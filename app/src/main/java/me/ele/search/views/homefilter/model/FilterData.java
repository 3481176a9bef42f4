/*
 * Holds the filter options returned by the search filter request, as a tree of Serializable
 * objects filled by fastjson. FilterResponse is the outer wrapper: its JSON key "filterList"
 * becomes innerFilterBean. That FilterData takes lists and single objects from keys such as
 * "supports" and "priceInfos" into its annotated private fields. FilterData exposes those fields
 * through getters and setters, while the nested option types use public fields that JSON keys of
 * the same name fill. averages and priceRanges have setters but no getters in this class.
 */
package me.ele.search.views.homefilter.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class FilterData implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * JSON key "supports" fills this list. The Java name differs, so the annotation is what links
     * the two.
     */
    @JSONField(name = "supports")
    private List<SupportData> supportDataList;

    /**
     * A single object under "deliveryMode", not a list.
     */
    @JSONField(name = "deliveryMode")
    private DeliveryMode deliveryMode;

    @JSONField(name = "activityTypes")
    private List<ActivityType> activityTypes;

    @JSONField(name = "tasteTypes")
    private List<TasteType> tasteTypes;

    /**
     * Filled from "priceInfos". Its setter, setPriceInfos, is named after the JSON key rather than
     * the field.
     */
    @JSONField(name = "priceInfos")
    private List<PriceInfo> priceInfoList;

    /**
     * A single SuperVip object under "superVip".
     */
    @JSONField(name = "superVip")
    private SuperVip superVip;

    /**
     * Filled from "averageCosts". It is written through setAverages and is not read back by any
     * method of this class.
     */
    @JSONField(name = "averageCosts")
    private List<AverageCost> averages;

    /**
     * Filled from "priceRanges". Like averages, it has a setter here but no getter.
     */
    @JSONField(name = "priceRanges")
    private List<PriceRange> priceRanges;

    static {
        ReportUtil.addClassCallTime(-2016242190);
        ReportUtil.addClassCallTime(1028243835);
    }

    public SuperVip getSuperVip() {
        IpChange ipChange = $ipChange;
        // Each accessor returns its field unless the instant runtime supplies a replacement for
        // the method id. In that case the dispatched result is cast and returned instead.
        if (AndroidInstantRuntime.support(ipChange, "30741")) {
            return (SuperVip) ipChange.ipc$dispatch("30741", new Object[]{this});
        }
        return superVip;
    }

    public List<ActivityType> getActivityTypes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30732")) {
            return (List) ipChange.ipc$dispatch("30732", new Object[]{this});
        }
        return activityTypes;
    }

    public DeliveryMode getDeliveryMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30736")) {
            return (DeliveryMode) ipChange.ipc$dispatch("30736", new Object[]{this});
        }
        return deliveryMode;
    }

    public List<SupportData> getSupportDataList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30742")) {
            return (List) ipChange.ipc$dispatch("30742", new Object[]{this});
        }
        return supportDataList;
    }

    public List<TasteType> getTasteTypes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30743")) {
            return (List) ipChange.ipc$dispatch("30743", new Object[]{this});
        }
        return tasteTypes;
    }

    public List<PriceInfo> getPriceInfoList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30738")) {
            return (List) ipChange.ipc$dispatch("30738", new Object[]{this});
        }
        return priceInfoList;
    }

    /**
     * Each setter stores the passed reference directly, so passing null clears the field.
     */
    public void setSuperVip(SuperVip superVip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30753")) {
            ipChange.ipc$dispatch("30753", new Object[]{this, superVip});
            return;
        }
        this.superVip = superVip;
    }

    public void setActivityTypes(List<ActivityType> activityTypes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30745")) {
            ipChange.ipc$dispatch("30745", new Object[]{this, activityTypes});
            return;
        }
        this.activityTypes = activityTypes;
    }

    public void setDeliveryMode(DeliveryMode deliveryMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30747")) {
            ipChange.ipc$dispatch("30747", new Object[]{this, deliveryMode});
            return;
        }
        this.deliveryMode = deliveryMode;
    }

    public void setSupportDataList(List<SupportData> supportDataList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30756")) {
            ipChange.ipc$dispatch("30756", new Object[]{this, supportDataList});
            return;
        }
        this.supportDataList = supportDataList;
    }

    public void setTasteTypes(List<TasteType> tasteTypes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30758")) {
            ipChange.ipc$dispatch("30758", new Object[]{this, tasteTypes});
            return;
        }
        this.tasteTypes = tasteTypes;
    }

    public void setPriceInfos(List<PriceInfo> priceInfoList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30750")) {
            ipChange.ipc$dispatch("30750", new Object[]{this, priceInfoList});
            return;
        }
        this.priceInfoList = priceInfoList;
    }

    public void setAverages(List<AverageCost> averages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30746")) {
            ipChange.ipc$dispatch("30746", new Object[]{this, averages});
            return;
        }
        this.averages = averages;
    }

    public void setPriceRanges(List<PriceRange> priceRanges) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30752")) {
            ipChange.ipc$dispatch("30752", new Object[]{this, priceRanges});
            return;
        }
        this.priceRanges = priceRanges;
    }

    /**
     * price is kept as a String and count as an int, so the JSON entry {"price":"20","count":5}
     * becomes price "20" and count 5.
     */
    public static class PriceRange implements Serializable {
        public String price;
        public int count;

        static {
            ReportUtil.addClassCallTime(2065800070);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    /**
     * An id with its description text, both taken from JSON keys of the same name.
     */
    public static class AverageCost implements Serializable {
        public int id;
        public String description;

        static {
            ReportUtil.addClassCallTime(374525880);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    /**
     * Bounds arrive as strings, for example startPrice "10" and endPrice "30", and are not parsed
     * into numbers here.
     */
    public static class PriceInfo implements Serializable {
        public String startPrice;
        public String endPrice;
        public String desc;

        static {
            ReportUtil.addClassCallTime(-1734732475);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    public static class TasteType implements Serializable {
        public String name;

        static {
            ReportUtil.addClassCallTime(834515999);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    /**
     * Icons are given as iconHash and iconColor strings. Nothing in this class resolves them.
     */
    public static class SupportData implements Serializable {
        public int id;
        public String name;
        public String iconHash;
        public String description;
        public String iconColor;

        static {
            ReportUtil.addClassCallTime(561809479);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    public static class ActivityType implements Serializable {
        public int id;
        public String name;
        public String iconHash;

        static {
            ReportUtil.addClassCallTime(-888613032);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    /**
     * Styling arrives as strings, plus an isSolid flag and a nested Gradient. If the gradient key
     * is absent, the field keeps Java's default of null.
     */
    public static class DeliveryMode implements Serializable {
        public int id;
        public String text;
        public boolean isSolid;
        public String color;
        public String textColor;
        public String iconHash;
        public String border;
        public Gradient gradient;

        static {
            ReportUtil.addClassCallTime(-1807019703);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    public static class SuperVip implements Serializable {
        public String id;
        public String name;
        public String imageHash;

        static {
            ReportUtil.addClassCallTime(1248814388);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    /**
     * Two colour strings, read from the keys rgbFrom and rgbTo.
     */
    public static class Gradient implements Serializable {
        public String rgbTo;
        public String rgbFrom;

        static {
            ReportUtil.addClassCallTime(-1283198526);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    /**
     * Top-level type for parsing. Its "filterList" key maps onto innerFilterBean, which
     * FilterDataLoader hands to FilterDataConverter.
     */
    public static class FilterResponse implements Serializable {
        @JSONField(name = "filterList")
        public FilterData innerFilterBean;

        static {
            ReportUtil.addClassCallTime(2101100950);
            ReportUtil.addClassCallTime(1028243835);
        }
    }
}
