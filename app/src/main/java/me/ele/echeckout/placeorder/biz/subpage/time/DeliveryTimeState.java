/*
 * Mutable holder for a list of date entries, an order status, an expanded flag and a selected
 * position. DateEntry bundles three display strings, an index, a DeliveryDate2 and an untyped
 * payload. Every setter stores its argument as given, with no validation or copying.
 */
package me.ele.echeckout.placeorder.biz.subpage.time;

import androidx.annotation.NonNull;

import java.util.List;

import me.ele.echeckout.placeorder.biz.order.OrderType;

public class DeliveryTimeState {

    /**
     * Null until setDays is called. Only the reference is kept, so later changes made through the
     * caller's list show here.
     */
    private List<DateEntry> days;
    /**
     * Starts as OrderType.UNKNOW, so getStatus has a non-null value before any setStatus call.
     */
    @NonNull
    private OrderType status = OrderType.UNKNOW;
    private boolean expanded = false;
    /**
     * Defaults to 0 and is never checked against the size of days, so it can point past the end or
     * at an empty or null list.
     */
    private int selectedIndex = 0;

    public List<DateEntry> getDays() {
        return days;
    }

    public void setDays(List<DateEntry> days) {
        this.days = days;
    }

    @NonNull
    public OrderType getStatus() {
        return status;
    }

    public void setStatus(@NonNull OrderType status) {
        this.status = status;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public static class DateEntry {
        private String title;
        private String subtitle;
        private String note;
        private int index;
        /**
         * Package-private, so code in this package can reach it without the accessor.
         */
        DeliveryDate2 date;
        /**
         * Untyped, so a reader must cast to whatever type the writer stored.
         */
        private Object payload;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public DeliveryDate2 getDate() {
            return date;
        }

        public void setDate(DeliveryDate2 date) {
            this.date = date;
        }

        public Object getPayload() {
            return payload;
        }

        public void setPayload(Object payload) {
            this.payload = payload;
        }
    }
}
