/*
 * Holds the state of an order-time choice: the list of time slots, the order type they belong to,
 * and whether and which slot is chosen. TimeSlot carries one option's display texts, weight and
 * data, and makes copies of itself that get their own DeliverySchedule while sharing the other
 * field values.
 */
package me.ele.echeckout.placeorder.biz.subpage.time;

import androidx.annotation.NonNull;

import java.util.List;

import me.ele.echeckout.placeorder.biz.base.OrderType;

public class PlaceOrderTimeState {

    private List<TimeSlot> slots;
    @NonNull
    private OrderType deliveryType = OrderType.UNKNOW;
    private boolean selected = false;
    /**
     * Starts at 0 while selected starts false; the two are set independently by their setters.
     */
    private int selectIndex = 0;


    public List<TimeSlot> getSlots() {
        return slots;
    }

    public void setSlots(List<TimeSlot> slots) {
        this.slots = slots;
    }

    @NonNull
    public OrderType getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(@NonNull OrderType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * 时间选项，拷贝时 extra 深拷贝，其余字段直接复制
     */
    public static class TimeSlot implements Cloneable {
        private String title;
        private String subtitle;
        private String timeText;
        private int weight;
        DeliverySchedule extra;
        private Object payload;//可携带任意数据，拷贝时为浅拷贝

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

        public String getTimeText() {
            return timeText;
        }

        public void setTimeText(String timeText) {
            this.timeText = timeText;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public DeliverySchedule getExtra() {
            return extra;
        }

        public void setExtra(DeliverySchedule extra) {
            this.extra = extra;
        }

        public Object getPayload() {
            return payload;
        }

        public void setPayload(Object payload) {
            this.payload = payload;
        }

        /**
         * super.clone already copies every field by value or reference, so the setter calls for
         * the texts, weight and payload only reassign the same values. The extra step is the one
         * that changes anything: it replaces the shared DeliverySchedule with its clone. When
         * extra is null the copy keeps null.
         */
        public TimeSlot copy() throws CloneNotSupportedException {
            TimeSlot clone = (TimeSlot)super.clone();
            clone.setTitle(getTitle());
            clone.setSubtitle(getSubtitle());
            clone.setTimeText(getTimeText());
            clone.setWeight(getWeight());
            if(getExtra()!=null) {
                clone.setExtra(getExtra().clone());
            }
            clone.setPayload(getPayload());
            return clone;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }
    }
}
