/*
 * Pairs an order id with a nested NotificationInfo record of display and tracking data, and both
 * classes are serializable so a whole OrderNotice can be written as one object graph. Each getter
 * and setter here and in the nested class takes the same route. If the class's static IpChange
 * supports the accessor's key string, the call goes to ipc$dispatch and the field is untouched;
 * otherwise the field is read or written directly. No field is validated, so string fields start
 * as null and numeric fields as zero.
 */
package me.ele.android.widget.appwidget;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class OrderNotice implements Serializable {

    /**
     * Separate from the $ipChange in NotificationInfo, so support for a key in one class does not
     * affect the other.
     */
    private static transient IpChange $ipChange;

    /**
     * May be null. It is filled only through setNotificationInfo or deserialization, and the
     * getter hands back this same nested object rather than a copy, so changes made through it
     * show in this notice.
     */
    private NotificationInfo notificationInfo;

    private String orderId;

    public String getOrderId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79280")) {
            return (String) ipChange.ipc$dispatch("79280", new Object[]{this});
        }
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79298")) {
            ipChange.ipc$dispatch("79298", new Object[]{this, orderId});
        } else {
            this.orderId = orderId;
        }
    }

    public NotificationInfo getNotificationInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79270")) {
            return (NotificationInfo) ipChange.ipc$dispatch("79270", new Object[]{this});
        }
        return this.notificationInfo;
    }

    public void setNotificationInfo(NotificationInfo notificationInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79293")) {
            ipChange.ipc$dispatch("79293", new Object[]{this, notificationInfo});
        } else {
            this.notificationInfo = notificationInfo;
        }
    }

    /**
     * Must stay Serializable: Java serialization of an OrderNotice whose notificationInfo is
     * non-null walks into this object and would otherwise throw NotSerializableException. As a
     * static nested class it holds no reference to an enclosing OrderNotice.
     */
    public static class NotificationInfo implements Serializable {

        private static transient IpChange $ipChange;

        private String detail;

        private String goodsUrl;

        /**
         * Primitive fields such as this one, status and saveTokenTime default to 0 when never set,
         * so zero cannot be told apart from an absent value.
         */
        private int notifyId;

        private String orderListUrl;

        private long saveTokenTime;

        private int status;

        private String storeIcon;

        public String getStoreIcon() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79190")) {
                return (String) ipChange.ipc$dispatch("79190", new Object[]{this});
            }
            return this.storeIcon;
        }

        public void setStoreIcon(String storeIcon) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79254")) {
                ipChange.ipc$dispatch("79254", new Object[]{this, storeIcon});
            } else {
                this.storeIcon = storeIcon;
            }
        }

        public String getGoodsUrl() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79135")) {
                return (String) ipChange.ipc$dispatch("79135", new Object[]{this});
            }
            return this.goodsUrl;
        }

        public void setGoodsUrl(String goodsUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79199")) {
                ipChange.ipc$dispatch("79199", new Object[]{this, goodsUrl});
            } else {
                this.goodsUrl = goodsUrl;
            }
        }

        public String getOrderListUrl() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79162")) {
                return (String) ipChange.ipc$dispatch("79162", new Object[]{this});
            }
            return this.orderListUrl;
        }

        public void setOrderListUrl(String orderListUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79228")) {
                ipChange.ipc$dispatch("79228", new Object[]{this, orderListUrl});
            } else {
                this.orderListUrl = orderListUrl;
            }
        }

        public String getDetail() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79127")) {
                return (String) ipChange.ipc$dispatch("79127", new Object[]{this});
            }
            return this.detail;
        }

        public void setDetail(String detail) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79196")) {
                ipChange.ipc$dispatch("79196", new Object[]{this, detail});
            } else {
                this.detail = detail;
            }
        }

        public int getNotifyId() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79144")) {
                // The dispatched result is cast to Integer and then unboxed, so a null from
                // ipc$dispatch throws NullPointerException rather than returning 0.
                return (Integer) ipChange.ipc$dispatch("79144", new Object[]{this});
            }
            return this.notifyId;
        }

        public void setNotifyId(int notifyId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79216")) {
                // ipc$dispatch takes an Object[], so the int is boxed with Integer.valueOf before
                // it is passed; setSaveTokenTime boxes its long the same way with Long.valueOf.
                ipChange.ipc$dispatch("79216", new Object[]{this, Integer.valueOf(notifyId)});
            } else {
                this.notifyId = notifyId;
            }
        }

        public int getStatus() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79179")) {
                return (Integer) ipChange.ipc$dispatch("79179", new Object[]{this});
            }
            return this.status;
        }

        public void setStatus(int status) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79245")) {
                ipChange.ipc$dispatch("79245", new Object[]{this, Integer.valueOf(status)});
            } else {
                this.status = status;
            }
        }

        public long getSaveTokenTime() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79172")) {
                // Same unboxing rule as getNotifyId, but the result must be a non-null Long; an
                // Integer here fails the cast even when the number is small.
                return (Long) ipChange.ipc$dispatch("79172", new Object[]{this});
            }
            return this.saveTokenTime;
        }

        public void setSaveTokenTime(long saveTokenTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79233")) {
                ipChange.ipc$dispatch("79233", new Object[]{this, Long.valueOf(saveTokenTime)});
            } else {
                this.saveTokenTime = saveTokenTime;
            }
        }
    }
}
