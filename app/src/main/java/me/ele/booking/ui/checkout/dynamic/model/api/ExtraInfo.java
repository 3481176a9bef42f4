/*
 * Plain serializable holder for the values parsed from a checkout extra-info string: restaurant,
 * cart and encrypted shop identifiers, cart signature, sub-channel, rank id, business type and the
 * pindan flag. Each getter returns its field and each setter overwrites it with no checks. Any
 * value missing from the input stays null, or false for the pindan flag.
 */
package me.ele.booking.ui.checkout.dynamic.model.api;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class ExtraInfo implements Serializable {

    /**
     * This field is static, so Java serialization of an ExtraInfo never writes it. When it is set
     * and supports a key, it takes over that accessor.
     */
    private transient static IpChange $ipChange;

    /**
     * restaurantId and encryptedShopId are separate fields with separate accessors, and neither is
     * derived from the other.
     */
    private String restaurantId;

    /**
     * subChannel and rankId are what BuySchemaParam.getSubChannel() and getRankId() return,
     * through its lazily created ExtraInfo.
     */
    private String subChannel;
    private String rankId;
    private String cartId;

    private String cartSig;

    private String encryptedShopId;

    /**
     * Boxed, so an absent business type reads as null. Callers that unbox getBusinessType() into
     * an int get a NullPointerException in that case.
     */
    private Integer businessType;

    /**
     * Primitive, so it defaults to false when never set. Under JavaBean naming, isPindan() and
     * setPindan() describe a property called pindan, not isPindan.
     */
    private boolean isPindan;

    public String getRestaurantId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30672")) {
            return (String) ipChange.ipc$dispatch("30672", new Object[]{this});
        }
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30848")) {
            ipChange.ipc$dispatch("30848", new Object[]{this, restaurantId});
            return;
        }
        this.restaurantId = restaurantId;
    }

    public boolean isPindan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30733")) {
            // The hook returns an Object, which is cast to Boolean and unboxed, so a null result
            // there would throw.
            return (Boolean) ipChange.ipc$dispatch("30733", new Object[]{this});
        }
        return isPindan;
    }

    public void setPindan(boolean pindan) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30828")) {
            ipChange.ipc$dispatch("30828", new Object[]{this, pindan});
            return;
        }
        isPindan = pindan;
    }

    public Integer getBusinessType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30570")) {
            return (Integer) ipChange.ipc$dispatch("30570", new Object[]{this});
        }
        return businessType;
    }

    public void setBusinessType(Integer businessType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30752")) {
            ipChange.ipc$dispatch("30752", new Object[]{this, businessType});
            return;
        }
        // Null is accepted and restores the unset state.
        this.businessType = businessType;
    }

    public String getSubChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30696")) {
            return (String) ipChange.ipc$dispatch("30696", new Object[]{this});
        }
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30862")) {
            ipChange.ipc$dispatch("30862", new Object[]{this, subChannel});
            return;
        }
        this.subChannel = subChannel;
    }

    public String getRankId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30649")) {
            return (String) ipChange.ipc$dispatch("30649", new Object[]{this});
        }
        return rankId;
    }

    /**
     * BuySchemaParam.getExtraInfoOBJ() returns its stored instance, so setting a value here
     * through it changes what BuySchemaParam.getRankId() returns. It does not change that object's
     * extraInfo string.
     */
    public void setRankId(String rankId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30840")) {
            ipChange.ipc$dispatch("30840", new Object[]{this, rankId});
            return;
        }
        this.rankId = rankId;
    }

    public String getCartId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30587")) {
            return (String) ipChange.ipc$dispatch("30587", new Object[]{this});
        }
        return cartId;
    }

    public void setCartId(String cartId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30769")) {
            ipChange.ipc$dispatch("30769", new Object[]{this, cartId});
            return;
        }
        this.cartId = cartId;
    }

    public String getCartSig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30601")) {
            return (String) ipChange.ipc$dispatch("30601", new Object[]{this});
        }
        return cartSig;
    }

    public void setCartSig(String cartSig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30782")) {
            ipChange.ipc$dispatch("30782", new Object[]{this, cartSig});
            return;
        }
        this.cartSig = cartSig;
    }

    public String getEncryptedShopId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30619")) {
            return (String) ipChange.ipc$dispatch("30619", new Object[]{this});
        }
        return encryptedShopId;
    }

    public void setEncryptedShopId(String encryptedShopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30813")) {
            ipChange.ipc$dispatch("30813", new Object[]{this, encryptedShopId});
            return;
        }
        // Stored as given; nothing here decodes or validates it.
        this.encryptedShopId = encryptedShopId;
    }
}
