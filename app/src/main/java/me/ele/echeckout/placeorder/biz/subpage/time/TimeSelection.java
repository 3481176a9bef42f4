/*
 * Pure data holder. A TimeSelection keeps a list of TimeItem entries together with an OrderType
 * status, a selected flag and an int index. A TimeItem keeps three strings, an int value, a
 * StoreDeliveryTimes extra and an untyped payload. Nothing here validates or links the fields:
 * index is never checked against items, and selected does not depend on either of them. Every
 * getter and setter, and copy, first asks AndroidInstantRuntime whether its key is supported; if
 * so, it hands the call to ipc$dispatch, returns that call's result where there is one, and skips
 * its own body.
 */
package me.ele.echeckout.placeorder.biz.subpage.time;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.echeckout.placeorder.biz.base.OrderType;

public class TimeSelection {
    private static transient IpChange $ipChange;
    /**
     * Nothing sets this until setItems is called, so it may be null. setItems stores the given
     * list itself, so later changes to that list show through getItems.
     */
    private List<TimeItem> items;
    @NonNull
    private OrderType status = OrderType.UNKNOW;
    private boolean selected = false;
    /**
     * Defaults to 0 even when items is null or empty, so range-check it before using it to index
     * items.
     */
    private int index = 0;

    @SuppressWarnings("unchecked")
    public List<TimeItem> getItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32167")) {
            // ipc$dispatch returns Object, and this unchecked cast is why the method has
            // @SuppressWarnings.
            return (List<TimeItem>) change.ipc$dispatch("32167", new Object[]{this});
        }
        return items;
    }

    public void setItems(List<TimeItem> items) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32190")) {
            change.ipc$dispatch("32190", new Object[]{this, items});
            return;
        }
        this.items = items;
    }

    @NonNull
    public OrderType getStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32175")) {
            return (OrderType) change.ipc$dispatch("32175", new Object[]{this});
        }
        return status;
    }

    public void setStatus(@NonNull OrderType status) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32200")) {
            change.ipc$dispatch("32200", new Object[]{this, status});
            return;
        }
        this.status = status;
    }

    public boolean isSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32187")) {
            return (Boolean) change.ipc$dispatch("32187", new Object[]{this});
        }
        return selected;
    }

    public void setSelected(boolean selected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32195")) {
            change.ipc$dispatch("32195", new Object[]{this, selected});
            return;
        }
        this.selected = selected;
    }

    public int getIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32180")) {
            return (Integer) change.ipc$dispatch("32180", new Object[]{this});
        }
        return index;
    }

    public void setIndex(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32206")) {
            change.ipc$dispatch("32206", new Object[]{this, index});
            return;
        }
        this.index = index;
    }

    /**
     * One entry in items. It implements Cloneable so that copy can start from Object.clone without
     * that call throwing.
     */
    public static class TimeItem implements Cloneable {
        private static transient IpChange $ipChange;
        private String title;
        private String subtitle;
        private String description;
        /**
         * A primitive, so a value that was never set reads as 0.
         */
        private int value;
        /**
         * Package-private, unlike the other fields, so classes in this package can read or replace
         * it without the accessors.
         */
        StoreDeliveryTimes extra;
        /**
         * Untyped and held by reference, so an item and its copies share the same payload object.
         */
        private Object payload;

        public String getTitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32271")) {
                return (String) change.ipc$dispatch("32271", new Object[]{this});
            }
            return title;
        }

        public void setTitle(String title) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32327")) {
                change.ipc$dispatch("32327", new Object[]{this, title});
                return;
            }
            this.title = title;
        }

        public String getSubtitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32283")) {
                return (String) change.ipc$dispatch("32283", new Object[]{this});
            }
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32334")) {
                change.ipc$dispatch("32334", new Object[]{this, subtitle});
                return;
            }
            this.subtitle = subtitle;
        }

        public String getDescription() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32259")) {
                return (String) change.ipc$dispatch("32259", new Object[]{this});
            }
            return description;
        }

        public void setDescription(String description) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32308")) {
                change.ipc$dispatch("32308", new Object[]{this, description});
                return;
            }
            this.description = description;
        }

        public int getValue() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32263")) {
                return (Integer) change.ipc$dispatch("32263", new Object[]{this});
            }
            return value;
        }

        public void setValue(int value) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32315")) {
                change.ipc$dispatch("32315", new Object[]{this, value});
                return;
            }
            this.value = value;
        }

        public StoreDeliveryTimes getExtra() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32236")) {
                return (StoreDeliveryTimes) change.ipc$dispatch("32236", new Object[]{this});
            }
            return extra;
        }

        public void setExtra(StoreDeliveryTimes extra) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32291")) {
                change.ipc$dispatch("32291", new Object[]{this, extra});
                return;
            }
            this.extra = extra;
        }

        public Object getPayload() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32249")) {
                return change.ipc$dispatch("32249", new Object[]{this});
            }
            return payload;
        }

        public void setPayload(Object payload) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32300")) {
                change.ipc$dispatch("32300", new Object[]{this, payload});
                return;
            }
            this.payload = payload;
        }

        /**
         * Delegates to copy, so clone() and copy() return the same kind of item. This method has
         * no runtime guard of its own; the guard in copy still applies.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }

        public TimeItem copy() throws CloneNotSupportedException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32224")) {
                return (TimeItem) change.ipc$dispatch("32224", new Object[]{this});
            }
            // Object.clone already gives the new item the same field values and references. The
            // setter calls below assign the same values again for all fields but extra.
            TimeItem newItem = (TimeItem) super.clone();
            newItem.setTitle(getTitle());
            newItem.setSubtitle(getSubtitle());
            newItem.setDescription(getDescription());
            newItem.setValue(getValue());
            // A null extra stays null in the copy; otherwise the copy holds whatever extra's own
            // clone() returns instead of the original reference.
            if (getExtra() != null) {
                newItem.setExtra(getExtra().clone());
            }
            // The same payload object ends up in both items, so changes made through one are seen
            // through the other.
            newItem.setPayload(getPayload());
            return newItem;
        }
    }
}
