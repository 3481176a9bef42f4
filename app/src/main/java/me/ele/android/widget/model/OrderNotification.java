/*
 * Serializable holder for an order id and a NotificationInfo record. That record holds detail
 * text, goods and order-list URLs, a store icon, an int notification id, an int status and a long
 * token save time. Unlike the Gson-annotated models, no field carries @SerializedName, so any
 * mapper or Java serialization uses the field names exactly as written. Each accessor first offers
 * its call to the class's static $ipChange handler through AndroidInstantRuntime.support and
 * ipc$dispatch. It falls back to the field only when the handler does not take the key.
 */
package me.ele.android.widget.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * Java serialization writes both instance fields and, through notificationInfo, the nested record.
 * NotificationInfo must therefore also be Serializable, or writing a non-null instance throws
 * NotSerializableException.
 */
public class OrderNotification implements Serializable {
    /**
     * Being static, this field is never written by Java serialization, whatever the transient mark
     * says.
     */
    private static transient IpChange $ipChange;

    static public class NotificationInfo implements Serializable {
        private static transient IpChange $ipChange;
        private String detail;
        private String goodsUrl;
        /**
         * notifyId, status and saveTokenTime are primitives, so an unset value reads as 0, not
         * null. Nothing here marks which numbers are valid.
         */
        private int notifyId;
        private String orderListUrl;
        private long saveTokenTime;
        private int status;
        private String storeIcon;

        public String getStoreIcon() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93492")) {
                return (String) change.ipc$dispatch("93492", new Object[]{this});
            }
            return storeIcon;
        }

        public void setStoreIcon(String storeIcon2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93539")) {
                change.ipc$dispatch("93539", new Object[]{this, storeIcon2});
                return;
            }
            this.storeIcon = storeIcon2;
        }

        public String getGoodsUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93468")) {
                return (String) change.ipc$dispatch("93468", new Object[]{this});
            }
            return goodsUrl;
        }

        public void setGoodsUrl(String goodsUrl2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93500")) {
                change.ipc$dispatch("93500", new Object[]{this, goodsUrl2});
                return;
            }
            this.goodsUrl = goodsUrl2;
        }

        public String getOrderListUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93478")) {
                return (String) change.ipc$dispatch("93478", new Object[]{this});
            }
            return orderListUrl;
        }

        public void setOrderListUrl(String orderListUrl2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93517")) {
                change.ipc$dispatch("93517", new Object[]{this, orderListUrl2});
                return;
            }
            this.orderListUrl = orderListUrl2;
        }

        public String getDetail() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93462")) {
                return (String) change.ipc$dispatch("93462", new Object[]{this});
            }
            return detail;
        }

        public void setDetail(String detail2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93494")) {
                change.ipc$dispatch("93494", new Object[]{this, detail2});
                return;
            }
            this.detail = detail2;
        }

        public int getNotifyId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93475")) {
                // The handler's result is unboxed with intValue(). A handler that takes this key
                // must therefore return a non-null Integer, or the call throws
                // NullPointerException, and a value of another type throws ClassCastException.
                return ((Integer) change.ipc$dispatch("93475", new Object[]{this})).intValue();
            }
            return notifyId;
        }

        public void setNotifyId(int notifyId2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93508")) {
                // The int is boxed with Integer.valueOf because ipc$dispatch takes its arguments
                // as an Object array.
                change.ipc$dispatch("93508", new Object[]{this, Integer.valueOf(notifyId2)});
                return;
            }
            this.notifyId = notifyId2;
        }

        public int getStatus() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93488")) {
                return ((Integer) change.ipc$dispatch("93488", new Object[]{this})).intValue();
            }
            return status;
        }

        public void setStatus(int status2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93534")) {
                change.ipc$dispatch("93534", new Object[]{this, Integer.valueOf(status2)});
                return;
            }
            this.status = status2;
        }

        public long getSaveTokenTime() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93482")) {
                // The same unboxing rule applies here with Long: a null or non-Long result from
                // the handler throws.
                return ((Long) change.ipc$dispatch("93482", new Object[]{this})).longValue();
            }
            return saveTokenTime;
        }

        public void setSaveTokenTime(long saveTokenTime2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93524")) {
                change.ipc$dispatch("93524", new Object[]{this, Long.valueOf(saveTokenTime2)});
                return;
            }
            this.saveTokenTime = saveTokenTime2;
        }
    }

    /**
     * Null until setNotificationInfo is called; getNotificationInfo returns it as stored, without
     * creating a default.
     */
    private NotificationInfo notificationInfo;
    private String orderId;

    public String getOrderId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93555")) {
            return (String) change.ipc$dispatch("93555", new Object[]{this});
        }
        return orderId;
    }

    public void setOrderId(String orderId2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93564")) {
            change.ipc$dispatch("93564", new Object[]{this, orderId2});
            return;
        }
        this.orderId = orderId2;
    }

    public NotificationInfo getNotificationInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93550")) {
            return (NotificationInfo) change.ipc$dispatch("93550", new Object[]{this});
        }
        return notificationInfo;
    }

    public void setNotificationInfo(NotificationInfo notificationInfo2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93560")) {
            change.ipc$dispatch("93560", new Object[]{this, notificationInfo2});
            return;
        }
        this.notificationInfo = notificationInfo2;
    }
}
