/*
 * Carries a user id, merchant id, optional merchant order id and a list of order briefs as a
 * serializable query object. Callers create it through the nested Builder, whose build step
 * rejects incomplete input before calling the private constructor.
 */
package me.ele.pay.model;

import java.io.Serializable;
import java.util.List;

public class OrderQuery implements Serializable {

    private String userId;
    private String merchantId;
    private String merchantOrderId;

    /**
     * Returned by getOrderBriefList; the build check guarantees it is non-null and non-empty.
     */
    private List<OrderBrief> odBriefList;

    /**
     * Private, so build() is the only way to create an instance, and its checks always run first.
     */
    private OrderQuery(String userId, String merchantId, String merchantOrderId, List<OrderBrief> odBriefList) {
        this.userId = userId;
        this.merchantId = merchantId;
        this.merchantOrderId = merchantOrderId;
        this.odBriefList = odBriefList;
    }

    public static Builder builder() {
        return new Builder();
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

    public static class Builder {
        private String userId;
        private String merchantId;
        private String merchantOrderId;
        private List<OrderBrief> orderBriefList;

        public Builder() {
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setMerchantId(String merchantId) {
            this.merchantId = merchantId;
            return this;
        }

        public Builder setMerchantOrderId(String merchantOrderId) {
            this.merchantOrderId = merchantOrderId;
            return this;
        }


        public Builder setOrderBriefList(List<OrderBrief> orderBriefList) {
            this.orderBriefList = orderBriefList;
            return this;
        }

        /**
         * Requires a non-empty brief list plus non-null userId and merchantId; merchantOrderId may
         * stay null. Empty strings pass, but an empty list throws a RuntimeException.
         */
        public OrderQuery build() {
            if (orderBriefList == null || orderBriefList.size() == 0
                    || userId == null || merchantId == null) {
                throw new RuntimeException("required params { List<OrderBrief> ; userId ; merchantId } should not be null");
            }
            return new OrderQuery(userId, merchantId, merchantOrderId, orderBriefList);
        }
    }
}
