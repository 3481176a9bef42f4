/*
 * Serializable bean holding checkout extra info: shop and cart identifiers, rank and channel
 * values, a business type, a group-order flag, a restaurant id and a nested AutoPassExt with
 * strategy, page request and transmission strings. The fastjson and Gson annotations map each
 * listed field to a JSON key of the same name, except quickBuyFloatFlag, which fastjson leaves out
 * when writing. getStrategyUniqueId reads the uniqueId value out of the JSON text held in the
 * strategy string.
 */
package me.ele.newbooking.checkout.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExtraInfo implements Serializable {

    /**
     * Package-private nested bean with public fields and no accessors; being Serializable lets an
     * ExtraInfo holding one be Java-serialized as a whole.
     */
    static class AutoPassExt implements Serializable {
        @SerializedName("checkoutStrategy")
        @JSONField(name = "checkoutStrategy")
        public String checkoutStrategy;
        @SerializedName("pageRequestId")
        @JSONField(name = "pageRequestId")
        public String pageRequestId;
        @SerializedName("transmission")
        @JSONField(name = "transmission")
        public String transmission;
    }

    @JSONField(name = "encryptedShopId")
    @SerializedName("encryptedShopId")
    private String encryptedShopId;

    @JSONField(name = "autoPassExt")
    @SerializedName("autoPassExt")
    private AutoPassExt autoPassExt;

    @JSONField(name = "cartId")
    @SerializedName("cartId")
    private String cartId;

    @JSONField(name = "cartSig")
    @SerializedName("cartSig")
    private String cartSig;

    @JSONField(name = "rankId")
    @SerializedName("rankId")
    private String rankId;

    @JSONField(name = "subChannel")
    @SerializedName("subChannel")
    private String subChannel;

    /**
     * Integer, so a missing business type stays null instead of 0.
     */
    @JSONField(name = "businessType")
    @SerializedName("businessType")
    private Integer businessType;

    /**
     * The annotations fix the key as isPindan, while the accessors are named isPindan and
     * setPindan.
     */
    @JSONField(name = "isPindan")
    @SerializedName("isPindan")
    private boolean isPindan;

    /**
     * Has no SerializedName, so Gson, unlike fastjson, still writes it under its field name.
     */
    @JSONField(serialize = false)
    private boolean quickBuyFloatFlag;

    @JSONField(name = "restaurantId")
    @SerializedName("restaurantId")
    private String restaurantId;

    public String getRestaurantId(){
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId){
        this.restaurantId = restaurantId;
    }

    public boolean isPindan() {
        return isPindan;
    }

    public void setPindan(boolean pindan) {
        isPindan = pindan;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public String getRankId() {
        return rankId;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getCartSig() {
        return cartSig;
    }

    public void setCartSig(String cartSig) {
        this.cartSig = cartSig;
    }

    public String getEncryptedShopId() {
        return encryptedShopId;
    }

    public void setEncryptedShopId(String encryptedShopId) {
        this.encryptedShopId = encryptedShopId;
    }

    public AutoPassExt getAutoPassExt() {
        return autoPassExt;
    }

    public void setAutoPassExt(AutoPassExt autoPassExt) {
        this.autoPassExt = autoPassExt;
    }

    /**
     * Returns null when autoPassExt is missing, checkoutStrategy is empty, the text fails to
     * parse, or the uniqueId key is absent. For example, a checkoutStrategy of {"uniqueId":"s1"}
     * gives "s1", while text that is not JSON throws inside the try and gives null.
     */
    public String getStrategyUniqueId() {
        String uniqueId = null;
        if (autoPassExt != null && !TextUtils.isEmpty(autoPassExt.checkoutStrategy)) {
            try {
                uniqueId = JSON.parseObject(autoPassExt.checkoutStrategy).getString("uniqueId");
            } catch (Exception e) {
                // an unparsable strategy yields no id
            }
        }

        return uniqueId;
    }

    public boolean isQuickBuyFloatFlag() {
        return quickBuyFloatFlag;
    }

    public void setQuickBuyFloatFlag(boolean quickBuyFloatFlag) {
        this.quickBuyFloatFlag = quickBuyFloatFlag;
    }
}
