/*
 * Models the result body of the merge-pay query, which fastjson maps from JSON through the
 * JSONField names, including snake_case keys such as page_name and spm_d. The top-level object
 * holds the order list, one action button and tracking data for the popup and cancel cases. Nested
 * beans hold per-order details and tracking parameters. The top-level available() combines a
 * non-empty list check with the button's own available(). The wrap class calls it, and so does the
 * request's converter through the wrap.
 */
package me.ele.epay.impl.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import me.ele.epay.observer.DataAvailability;

public class MergePayMtopResponse implements DataAvailability {

    /**
     * May be null when the key is absent; available() treats null and an empty list alike as
     * unusable.
     */
    @JSONField(name = "orderInfoList")
    private List<OrderInfoBean> orderInfoList;
    @JSONField(name = "actionButton")
    private ActionButtonBean actionButton;
    @JSONField(name = "userTrackMap")
    private UserTrackMapBean userTrackMap;

    /**
     * True only with at least one order and a button whose url is non-empty. For example, two
     * orders and a button with a null url give false, and an empty list gives false whatever the
     * button holds. userTrackMap is not checked, so a usable response may still have it null.
     */
    @Override
    public boolean available() {
        return (orderInfoList != null && orderInfoList.size()>0) && (actionButton != null && actionButton.available());
    }

    public List<OrderInfoBean> getOrderInfoList() {
        return orderInfoList;
    }

    public void setOrderInfoList(List<OrderInfoBean> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    public ActionButtonBean getActionButton() {
        return actionButton;
    }

    public void setActionButton(ActionButtonBean actionButton) {
        this.actionButton = actionButton;
    }

    public UserTrackMapBean getUserTrackMap() {
        return userTrackMap;
    }

    public void setUserTrackMap(UserTrackMapBean userTrackMap) {
        this.userTrackMap = userTrackMap;
    }

    /**
     * One entry of the order list. orderAmount is kept as the String received, with no numeric
     * parsing here. orderItemCount is a primitive int, so it reads 0 when nothing sets it.
     */
    public static class OrderInfoBean {

        @JSONField(name = "orderDesc")
        private String orderDesc;
        @JSONField(name = "orderAmount")
        private String orderAmount;
        @JSONField(name = "orderId")
        private String orderId;
        @JSONField(name = "orderItemCount")
        private int orderItemCount;
        @JSONField(name = "storeName")
        private String storeName;
        @JSONField(name = "storeCover")
        private String storeCover;

        public String getStoreCover() {
            return storeCover;
        }

        public void setStoreCover(String storeCover) {
            this.storeCover = storeCover;
        }

        public int getOrderItemCount() {
            return orderItemCount;
        }

        public void setOrderItemCount(int orderItemCount) {
            this.orderItemCount = orderItemCount;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getOrderDesc() {
            return orderDesc;
        }

        public void setOrderDesc(String orderDesc) {
            this.orderDesc = orderDesc;
        }
    }


    /**
     * Only url decides this button's availability, so a button with a title but no url makes the
     * whole response unavailable.
     */
    public static class ActionButtonBean implements DataAvailability {

        /**
         * Primitive, so it reads false when the key is never set.
         */
        @JSONField(name = "highlight")
        private boolean highlight;
        @JSONField(name = "type")
        private String type;
        @JSONField(name = "title")
        private String title;
        @JSONField(name = "url")
        private String url;
        @JSONField(name = "userTrack")
        private UserTrackBean userTrack;

        /**
         * TextUtils.isEmpty is true for both null and an empty string, so either one yields false;
         * title, type and highlight are not consulted.
         */
        @Override
        public boolean available() {
            return !TextUtils.isEmpty(url);
        }

        public boolean isHighlight() {
            return highlight;
        }

        public void setHighlight(boolean highlight) {
            this.highlight = highlight;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public UserTrackBean getUserTrack() {
            return userTrack;
        }

        public void setUserTrack(UserTrackBean userTrack) {
            this.userTrack = userTrack;
        }
    }

    /**
     * Groups the tracking data for the popup and cancel keys; either may be null, since nothing
     * here checks them.
     */
    public static class UserTrackMapBean {

        @JSONField(name = "popup")
        private UserTrackBean popup;
        @JSONField(name = "cancel")
        private UserTrackBean cancel;

        public UserTrackBean getPopup() {
            return popup;
        }

        public void setPopup(UserTrackBean popup) {
            this.popup = popup;
        }

        public UserTrackBean getCancel() {
            return cancel;
        }

        public void setCancel(UserTrackBean cancel) {
            this.cancel = cancel;
        }
    }

    /**
     * Maps the snake_case tracking keys page_name, spm_d, control_name and spm_c onto camelCase
     * fields; bizParams nests the business identifiers.
     */
    public static class UserTrackBean {

        @JSONField(name = "page_name")
        private String pageName;
        @JSONField(name = "spm_d")
        private String spmD;
        @JSONField(name = "control_name")
        private String controlName;
        @JSONField(name = "spm_c")
        private String spmC;
        @JSONField(name = "bizParams")
        private BizParamsBean bizParams;

        public String getPageName() {
            return pageName;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public String getSpmD() {
            return spmD;
        }

        public void setSpmD(String spmD) {
            this.spmD = spmD;
        }

        public String getControlName() {
            return controlName;
        }

        public void setControlName(String controlName) {
            this.controlName = controlName;
        }

        public String getSpmC() {
            return spmC;
        }

        public void setSpmC(String spmC) {
            this.spmC = spmC;
        }

        public BizParamsBean getBizParams() {
            return bizParams;
        }

        public void setBizParams(BizParamsBean bizParams) {
            this.bizParams = bizParams;
        }

        /**
         * orderBizType is an int and stays 0 when unset, while the id and title fields are Strings
         * and stay null.
         */
        public static class BizParamsBean {

            @JSONField(name = "block_title")
            private String blockTitle;
            @JSONField(name = "order_id")
            private String orderId;
            @JSONField(name = "order_biz_type")
            private int orderBizType;
            @JSONField(name = "restaurant_id")
            private String restaurantId;
            @JSONField(name = "user_id")
            private String userId;

            public String getBlockTitle() {
                return blockTitle;
            }

            public void setBlockTitle(String blockTitle) {
                this.blockTitle = blockTitle;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getRestaurantId() {
                return restaurantId;
            }

            public void setRestaurantId(String restaurantId) {
                this.restaurantId = restaurantId;
            }

            public int getOrderBizType() {
                return orderBizType;
            }

            public void setOrderBizType(int orderBizType) {
                this.orderBizType = orderBizType;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }
        }
    }
}
