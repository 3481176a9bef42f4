/*
 * Holds one store's delivery choices from JSON: the store id, a default-selection flag, a selected
 * begin time, and a list of DeliveryDate2 tabs that each hold DeliveryTimeSlot entries.
 * clearSelection walks the dates and deselects each one, which in turn clears every slot under it.
 * clone builds a copy three levels deep: it clones each date, and each date clones its own slots,
 * so the copy holds its own date and slot objects.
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

public class StoreDeliveryTimes implements Serializable, Cloneable {
    private static transient IpChange $ipChange;

    /**
     * Read from the JSON key defaultedSelected and carried over unchanged by clone.
     */
    @SerializedName("defaultedSelected")
    @JSONField(name = "defaultedSelected")
    private boolean defaultedSelected;
    @SerializedName("selectedBeginTimeMillis")
    @JSONField(name = "selectedBeginTimeMillis")
    private Long selectedBeginTimeMillis;
    @SerializedName("storeId")
    @JSONField(name = "storeId")
    private String storeId;
    /**
     * Filled from the JSON key deliverTimes.
     */
    @SerializedName("deliverTimes")
    @JSONField(name = "deliverTimes")
    private List<DeliveryDate2> deliveryDates;

    public List<DeliveryDate2> getDeliveryDates() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32214")) {
            return (List) change.ipc$dispatch("32214", new Object[]{this});
        }
        // Returns the field as stored, so this can be null, unlike DeliveryDate2.getTimeList,
        // which substitutes an empty list.
        return deliveryDates;
    }

    public void setDeliveryDates(List<DeliveryDate2> deliveryDates) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32244")) {
            change.ipc$dispatch("32244", new Object[]{this, deliveryDates});
            return;
        }
        this.deliveryDates = deliveryDates;
    }

    public Long getSelectedBeginTimeMillis() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32223")) {
            return (Long) change.ipc$dispatch("32223", new Object[]{this});
        }
        // A boxed Long that is null when no begin time was given; clearSelection does not reset
        // it.
        return selectedBeginTimeMillis;
    }

    public void setSelectedBeginTimeMillis(Long selectedBeginTimeMillis) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32250")) {
            change.ipc$dispatch("32250", new Object[]{this, selectedBeginTimeMillis});
            return;
        }
        this.selectedBeginTimeMillis = selectedBeginTimeMillis;
    }

    public boolean isDefaultedSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32233")) {
            return (Boolean) change.ipc$dispatch("32233", new Object[]{this});
        }
        return defaultedSelected;
    }

    public void setDefaultedSelected(boolean defaultedSelected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32237")) {
            change.ipc$dispatch("32237", new Object[]{this, defaultedSelected});
            return;
        }
        this.defaultedSelected = defaultedSelected;
    }

    public String getStoreId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32228")) {
            return (String) change.ipc$dispatch("32228", new Object[]{this});
        }
        return storeId;
    }

    public void setStoreId(String storeId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32257")) {
            change.ipc$dispatch("32257", new Object[]{this, storeId});
            return;
        }
        this.storeId = storeId;
    }

    public void clearSelection() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32193")) {
            change.ipc$dispatch("32193", new Object[]{this});
            return;
        }
        // The loop runs only when CollectionUtils2.isCollectionNotEmpty accepts the list.
        if (!CollectionUtils2.isCollectionNotEmpty(deliveryDates)) {
            return;
        }
        for (DeliveryDate2 date : deliveryDates) {
            // Null dates are skipped, and every other date is deselected with setSelected(false),
            // which also clears the flag on each of its slots; e.g. two dates with three slots
            // each end with all eight flags false.
            if (date != null) {
                date.setSelected(false);
            }
        }
    }

    @Override
    protected StoreDeliveryTimes clone() throws CloneNotSupportedException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32205")) {
            return (StoreDeliveryTimes) change.ipc$dispatch("32205", new Object[]{this});
        }
        // super.clone copies all fields by reference; the list is then rebuilt so that the copy
        // does not share date objects with the original.
        StoreDeliveryTimes deliveryTimes = (StoreDeliveryTimes) super.clone();
        List<DeliveryDate2> dates = new ArrayList<>();
        // A null list becomes an empty list in the copy. Unlike clearSelection, this loop does not
        // skip null dates, so a null entry makes date.clone() throw a NullPointerException.
        if (deliveryDates != null) {
            for (DeliveryDate2 date : this.deliveryDates) {
                dates.add(date.clone());
            }
        }
        deliveryTimes.setDeliveryDates(dates);
        // super.clone already copied these three values; setting them again leaves them unchanged.
        deliveryTimes.setSelectedBeginTimeMillis(this.selectedBeginTimeMillis);
        deliveryTimes.setDefaultedSelected(this.defaultedSelected);
        deliveryTimes.setStoreId(this.storeId);
        return deliveryTimes;
    }
}
