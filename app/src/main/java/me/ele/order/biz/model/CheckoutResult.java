/*
 * Gson model of a checkout reply holding a cashier order, a popup and the place-order response.
 * getNextUrl and getPopupText reach through the nested objects and return null whenever that
 * nested object is absent.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import me.ele.service.booking.model.OrderRequest;

public class CheckoutResult {
    @SerializedName("cashierOrder")
    private CashierOrder cashierOrder;

    @SerializedName("popup")
    private PopupInfo popup;

    @SerializedName("placeTransactionOrderResponse")
    private OrderRequest placeOrderResponse;

    public String getNextUrl() {
        if (this.cashierOrder != null) {
            return this.cashierOrder.getNextUrl();
        }
        return null;
    }

    public OrderRequest getPlaceOrderResponse() {
        return placeOrderResponse;
    }


    public String getPopupText() {
        if (this.popup != null) {
            return this.popup.getText();
        }
        return null;
    }

    public static class PopupInfo {
        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }
    }

    /**
     * Unlike PopupInfo, this is a non-static inner class. Any instance built outside Gson
     * therefore needs an enclosing CheckoutResult.
     */
    public class CashierOrder {
        @SerializedName("nextUrl")
        private String nextUrl;

        public String getNextUrl() {
            return nextUrl;
        }
    }
}
