/*
 * Carries the parameters for opening a cart: shop and store ids, an optional CartData, a cart tag,
 * pindan flags and two pass-through JSON objects. A Builder fills the shop id, operation data,
 * store id and clear-after-pindan flag, while cart tag, pindan and both pass-through objects can
 * only be set on the built instance. The clear flag and the food, tying-food and combo accessors
 * read through to the operation data and fall back to false or null when there is none.
 */
package me.ele.cartv2.cart.view;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

import me.ele.service.shopping.CartData;

public class CartExtras implements Serializable {

    private String shopId;
    @Nullable
    private CartData cartOperationData;
    /**
     * Settable only through Builder.setClearCartAfterPindan; the instance has no setter for it.
     */
    private boolean clearCartAfterPindan;

    // 私有字段：购物车透传字段
    private com.alibaba.fastjson.JSONObject cartTransmit;

    // 私有字段：业务透传字段
    private com.alibaba.fastjson.JSONObject bizTransmit;

    private boolean pindan;

    private String cartTag;

    private String alscStoreId;

    /**
     * 设置业务透传字段
     */
    public void setBizTransmit(com.alibaba.fastjson.JSONObject bizTransmit) {
        this.bizTransmit = bizTransmit;
    }

    /**
     * 获取业务透传字段
     */
    public com.alibaba.fastjson.JSONObject getBizTransmit() {
        return bizTransmit;
    }

    /**
     * 设置购物车透传字段
     */
    public void setCartTransmit(JSONObject cartTransmit) {
        this.cartTransmit = cartTransmit;
    }

    /**
     * 获取购物车透传字段
     */
    public JSONObject getCartTransmit() {
        return cartTransmit;
    }


    public void setPindan(boolean pindan) {
        this.pindan = pindan;
    }

    public boolean isPindan() {
        return pindan;
    }


    public void setCartTag(String cartTag) {
        this.cartTag = cartTag;
    }

    public String getCartTag() {
        return cartTag;
    }


    public boolean isClearCartAfterPindan() {
        return clearCartAfterPindan;
    }

    @NonNull
    public String getShopId() {
        return shopId;
    }


    /**
     * Returns false when no operation data is attached, otherwise the data's own clear flag.
     */
    public boolean isClearCart() {
        if (cartOperationData != null) {
            return cartOperationData.isClearCart();
        }
        return false;
    }

    /**
     * Returns null, not an empty list, when operation data is absent, so callers must null-check;
     * the combo accessor below behaves the same way.
     */
    public List<CartData.FoodItem> getAddFoodEntities() {
        if (cartOperationData != null) {
            return cartOperationData.getAddFoodEntities();
        }
        return null;
    }

    @Nullable
    public List<CartData.FoodItem> getAddTyingFoodEntities() {
        if (cartOperationData != null) {
            return cartOperationData.getAddTyingFoodEntities();
        }
        return null;
    }

    @Nullable
    public CartData getCartOperationData() {
        return cartOperationData;
    }

    public void setCartOperationData(@Nullable CartData cartOperationData) {
        this.cartOperationData = cartOperationData;
    }

    public List<CartData.ComboItem> getAddComboEntities() {
        if (cartOperationData != null) {
            return cartOperationData.getAddComboEntities();
        }
        return null;
    }

    public void setAlscStoreId(String alscStoreId) {
        this.alscStoreId = alscStoreId;
    }

    @Nullable
    public String getAlscStoreId() {
        return alscStoreId;
    }

    /**
     * Collects values and copies them into a new CartExtras on build; each build makes a separate
     * instance, but all of them share the same CartData reference.
     */
    public static class Builder {

        private String shopId;

        private CartData cartOperationData;
        private String alscStoreId;

        private boolean clearCartAfterPindan;

        /**
         * Static factory equivalent to new Builder(); because it shares the class name it is
         * called as Builder.Builder().
         */
        public static Builder Builder() {
            return new Builder();
        }

        public Builder shopId(@NonNull String shopIdParam) {
            this.shopId = shopIdParam;
            return this;
        }

        public Builder setClearCartAfterPindan(boolean clearCartAfterPindan) {
            this.clearCartAfterPindan = clearCartAfterPindan;
            return this;
        }

        public Builder cartOperationData(CartData cartData) {
            this.cartOperationData = cartData;
            return this;
        }

        public CartData getCartOperationData() {
            return cartOperationData;
        }

        public Builder setAlscStoreId(String alscStoreId) {
            // Null or empty ids are ignored and any earlier value is kept, e.g.
            // setAlscStoreId("a") followed by setAlscStoreId("") still leaves "a".
            if (!TextUtils.isEmpty(alscStoreId)) {
                this.alscStoreId = alscStoreId;
            }
            return this;
        }

        /**
         * Only these four fields are copied; cartTag, pindan, cartTransmit and bizTransmit start
         * at null or false and must be set on the result afterwards.
         */
        public CartExtras build() {
            CartExtras cartExtras = new CartExtras();
            cartExtras.shopId = this.shopId;
            cartExtras.cartOperationData = this.cartOperationData;
            cartExtras.clearCartAfterPindan = this.clearCartAfterPindan;
            cartExtras.alscStoreId = this.alscStoreId;
            return cartExtras;
        }
    }

}
