/*
 * Carries a cart signature and cart ID that Gson writes as sig and cart_id; the values are set
 * only through the constructor and have no getters.
 */
package me.ele.booking.biz.api;

import com.google.gson.annotations.SerializedName;

public interface CartSignatureApi {
    class CartSignature {
        @SerializedName("sig")
        private String sig;
        @SerializedName("cart_id")
        private String cartId;

        public CartSignature(String sig, String cartId) {
            this.sig = sig;
            this.cartId = cartId;
        }
    }
}
