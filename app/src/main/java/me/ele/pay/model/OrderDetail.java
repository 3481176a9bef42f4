/*
 * Describes an order for one user and merchant, with its list of OrderBrief items. The constructor
 * is private, so instances come only from the nested Builder. Chained setters collect the values,
 * and build() checks them before creating the object. The builder's list reference is stored as
 * is, not copied, so later changes to that list show through getOrderBriefList.
 */
package me.ele.pay.model;

import java.io.Serializable;
import java.util.List;

public class OrderDetail implements Serializable {

    private String userId;
    private String merchantId;
    private String merchantOrderId;

    private List<OrderBrief> odBriefList;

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

    private OrderDetail(String userId, String merchantId, String merchantOrderId, List<OrderBrief> odBrive){
        this.userId = userId;
        this.merchantId = merchantId;
        this.merchantOrderId = merchantOrderId;
        this.odBriefList = odBrive;
    }

    /**
     * Mutable and reusable: each build() call creates a new OrderDetail from whatever values are
     * set at that moment.
     */
    public static class Builder {
        private String userId;
        private String merchantId;
        private String merchantOrderId;
        private List<OrderBrief> orderBriefList;

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder merchantId(String merchantId) {
            this.merchantId = merchantId;
            return this;
        }

        public Builder merchantOrderId(String merchantOrderId) {
            this.merchantOrderId = merchantOrderId;
            return this;
        }

        public Builder orderBriefList(List<OrderBrief> orderBriefList) {
            this.orderBriefList = orderBriefList;
            return this;
        }

        public OrderDetail build() {
            // The list must be non-null and non-empty, and userId and merchantId must be non-null.
            // For example, a builder with both ids set but an empty list throws here, with the
            // same message whichever value is missing. merchantOrderId is not checked and may stay
            // null.
            if (orderBriefList == null || orderBriefList.size() == 0 || userId == null || merchantId == null)
                throw new RuntimeException("required params { List<OrderBrief> ; userId ; merchantId } should not be null");

            return new OrderDetail(userId,
                    merchantId,
                    merchantOrderId,
                    orderBriefList);
        }
    }
}
