/*
 * Serializable, cloneable model of a store's delivery schedule: its list of DeliveryDate2 entries,
 * the begin time of the chosen slot, a flag for default selection and the store id. Each field is
 * mapped to a JSON key for both fastjson and Gson; the date list is read from the key
 * "deliverTimes", not "deliveryDates". clearSelection unmarks every non-null date, and clone gives
 * the copy its own list of cloned dates so selection changes on one copy do not reach the other.
 * Each accessor runs its local body unless AndroidInstantRuntime.support reports that $ipChange
 * handles its key.
 */
package me.ele.echeckout.placeorder.biz.subpage.time;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;

public class DeliverySchedule implements Serializable, Cloneable {
    private static transient IpChange $ipChange;

    //选中的时间点起始时间
    @JSONField(name = "selectedBeginTimeMillis")
    @SerializedName("selectedBeginTimeMillis")
    private Long selectedBeginTimeMillis;

    //是否默认选中时间点
    @JSONField(name = "defaultedSelected")
    @SerializedName("defaultedSelected")
    private boolean defaultedSelected;

    //日期及时间点列表
    @JSONField(name = "deliverTimes")
    @SerializedName("deliverTimes")
    private List<DeliveryDate2> deliveryDates;

    //商户Id
    @JSONField(name = "storeId")
    @SerializedName("storeId")
    private String storeId;

    /**
     * Returns the stored list itself, so changes made by the caller alter this schedule.
     */
    public List<DeliveryDate2> getDeliveryDates() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "14787") ? this.deliveryDates : (List) change.ipc$dispatch("14787", new Object[]{this});
    }

    /**
     * Stores the given reference without copying; a null list is accepted and clone turns it into
     * an empty list.
     */
    public void setDeliveryDates(List<DeliveryDate2> deliveryDates) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14807")) {
            this.deliveryDates = deliveryDates;
            return;
        }
        change.ipc$dispatch("14807", new Object[]{this, deliveryDates});
    }

    /**
     * Boxed Long, so it is null when never set or absent from the JSON; unboxing a null result
     * throws NullPointerException.
     */
    public Long getSelectedBeginTimeMillis() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "14793") ? selectedBeginTimeMillis : (Long) change.ipc$dispatch("14793", new Object[]{this});
    }

    public void setSelectedBeginTimeMillis(Long selectedBeginTimeMillis) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14814")) {
            this.selectedBeginTimeMillis = selectedBeginTimeMillis;
            return;
        }
        change.ipc$dispatch("14814", new Object[]{this, selectedBeginTimeMillis});
    }

    public boolean isDefaultedSelected() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "14799") ? defaultedSelected : ((Boolean) change.ipc$dispatch("14799", new Object[]{this})).booleanValue();
    }

    public void setDefaultedSelected(boolean defaultedSelected) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14801")) {
            this.defaultedSelected = defaultedSelected;
            return;
        }
        change.ipc$dispatch("14801", new Object[]{this, Boolean.valueOf(defaultedSelected)});
    }

    public String getStoreId() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "14797") ? storeId : (String) change.ipc$dispatch("14797", new Object[]{this});
    }

    public void setStoreId(String storeId) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14820")) {
            this.storeId = storeId;
            return;
        }
        change.ipc$dispatch("14820", new Object[]{this, storeId});
    }

    /**
     * Only the date entries change: null entries are skipped, and selectedBeginTimeMillis and
     * defaultedSelected keep their values.
     */
    public void clearSelection() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14775")) {
            change.ipc$dispatch("14775", new Object[]{this});
        } else if (CollectionUtils2.isNotEmpty(this.deliveryDates)) {
            for (DeliveryDate2 date : this.deliveryDates) {
                if (date != null) {
                    date.setSelected(false);
                }
            }
        }
    }

    /**
     * super.clone copies every field shallowly, leaving both objects sharing one list; the list is
     * then replaced by a new ArrayList of cloned dates. Example: with two dates, the copy holds
     * two new DeliveryDate2 objects, and setSelected on one of them leaves the original's dates
     * unchanged.
     */
    @Override
    protected DeliverySchedule clone() throws CloneNotSupportedException {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14782")) {
            DeliverySchedule o = (DeliverySchedule) super.clone();
            List<DeliveryDate2> deliveryDates = new ArrayList<>();
            if (this.deliveryDates != null) {
                for (DeliveryDate2 value : this.deliveryDates) {
                    deliveryDates.add(value.clone());
                }
            }
            o.setDeliveryDates(deliveryDates);
            // super.clone already put these values in o; Long and String are immutable, so the
            // copies can share them without one affecting the other.
            o.setSelectedBeginTimeMillis(this.selectedBeginTimeMillis);
            o.setDefaultedSelected(this.defaultedSelected);
            o.setStoreId(this.storeId);
            return o;
        }
        return (DeliverySchedule) change.ipc$dispatch("14782", new Object[]{this});
    }
}
