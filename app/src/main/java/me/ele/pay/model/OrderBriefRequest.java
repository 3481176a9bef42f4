/*
 * Holds the parameters of an order-brief request: user id, merchant id, an optional merchant order
 * id and a list of OrderBrief entries. The constructor is private, so instances come only from
 * Builder, whose build() checks the required fields before creating the object. The getters then
 * expose the stored values, and there are no setters. Because it implements Serializable, each
 * OrderBrief in the list must also be serializable for the whole object to serialize.
 */
package me.ele.pay.model;

import java.io.Serializable;
import java.util.List;

public class OrderBriefRequest implements Serializable {

    /**
     * 基本参数
     */
    private String userId;
    private String merchantId;
    private String merchantOrderId;
    /**
     * Keeps the builder's list reference as passed, so later changes the caller makes to that list
     * show through getOrderBriefList.
     */
    private List<OrderBrief> odBriefList;

    private OrderBriefRequest(String userId, String merchantId, String merchantOrderId,
                              List<OrderBrief> odBriefList) {
        this.userId = userId;
        this.merchantId = merchantId;
        this.merchantOrderId = merchantOrderId;
        this.odBriefList = odBriefList;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Every field starts null; each with-method returns this for chaining, and build() can be
     * called repeatedly on the same builder.
     */
    public static class Builder {
        private String userId;
        private String merchantId;
        private String merchantOrderId;
        private List<OrderBrief> orderBriefList;

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder withMerchantId(String merchantId) {
            this.merchantId = merchantId;
            return this;
        }

        public Builder withMerchantOrderId(String merchantOrderId) {
            this.merchantOrderId = merchantOrderId;
            return this;
        }

        public Builder withOrderBriefList(List<OrderBrief> orderBriefList) {
            this.orderBriefList = orderBriefList;
            return this;
        }

        public OrderBriefRequest build() {

            // Rejects an empty list as well as a null one, although the message mentions only
            // null; merchantOrderId is not checked and may stay null.
            if (orderBriefList == null || orderBriefList.size() == 0 || userId == null || merchantId == null) {
                throw new RuntimeException(
                        "required params { List<OrderBrief> ; userId ; merchantId } should not be null");
            }

            return new OrderBriefRequest(userId, merchantId, merchantOrderId, orderBriefList);

        }

    }

    public List<OrderBrief> getOrderBriefList() {
        return odBriefList;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getUserId() {
        return userId;
    }

    public String getMerchantOrderId() {
        return merchantOrderId;
    }
}
