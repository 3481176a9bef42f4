/*
 * Declares the Gson body for a cart signing request, pairing a signature under the sig key with
 * the cart id under cart_id.
 */
package me.ele.booking.biz.api;

import com.google.gson.annotations.SerializedName;

public interface CartApi {

    class CartSignRequest {

        @SerializedName("sig")
        private String signature;

        @SerializedName("cart_id")
        private String cartId;

        public CartSignRequest(String signature, String cartId) {
            this.signature = signature;
            this.cartId = cartId;
        }

    }

}
