/*
 * Gson-mapped, Serializable checkout record for one restaurant and cart. It holds fees and
 * amounts, the restaurant's status and business type, cart identifiers, and tied-food references.
 * Most members are a plain getter and setter per field. The derived checks isSelfTake, isTakeOut
 * and isBookOnly compare the stored integers against fixed codes and keep no state of their own.
 */
package me.ele.booking.ui.checkout.dynamic.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckoutCommentModel implements Serializable {

    private static transient IpChange $ipChange;

    @SerializedName("restaurantId")
    private String restaurantId;

    /**
     * Each of the three amounts is a double that stays 0.0 when its key is missing, so an absent
     * value reads the same as zero.
     */
    @SerializedName("agentFee")
    private double agentFee;

    @SerializedName("minDeliveryAmount")
    private double minDeliveryAmount;

    @SerializedName("deliveryAmount")
    private double deliveryAmount;
    /**
     * 是否为蜂鸟订单
     */
    @SerializedName("is_fengniao")
    private int isFengniao;

    /**
     * Read by isBookOnly. It stays 0 when the key is missing, which isBookOnly treats as not
     * book-only.
     */
    @SerializedName("restaurantStatus")
    private int restaurantStatus;

    /**
     * Read by isSelfTake: 1 means self take, and any other value, including the default 0, counts
     * as take out.
     */
    @SerializedName("businessType")
    private int businessType;

    /**
     * The JSON key is "restraurantScheme" exactly as spelled, so the field only fills from a
     * payload that uses that spelling.
     */
    @SerializedName("restraurantScheme")
    private String restraurantScheme;

    @SerializedName("cartId")
    private String cartId;

    @SerializedName("cartSig")
    private String cartSig;

    /**
     * 是否包含食物
     */
    @SerializedName("hasFood")
    private boolean hasFood;

    /**
     * Unlike most keys here, the two tied-food keys and "is_fengniao" use snake case, so payloads
     * must name them that way.
     */
    @SerializedName("tying_food_ids")
    private String tyingFoodIds;

    @SerializedName("tying_food_rank_id")
    private String tyingFoodRankId;


    public String getRestaurantId() {
        // When AndroidInstantRuntime reports support for this key, the call goes to $ipChange and
        // the field is not read. Every accessor here opens with this guard, and isBookOnly folds
        // it into a single conditional.
        if (AndroidInstantRuntime.support($ipChange, "30523")) {
            return (String) $ipChange.ipc$dispatch("30523", new Object[]{this});
        }
        return restaurantId;
    }

    /**
     * Setters store values as given, with no checks or conversion.
     */
    public void setRestaurantId(String restaurantId) {
        if (AndroidInstantRuntime.support($ipChange, "30719")) {
            $ipChange.ipc$dispatch("30719", new Object[]{this, restaurantId});
        } else {
            this.restaurantId = restaurantId;
        }
    }

    public double getAgentFee() {
        if (AndroidInstantRuntime.support($ipChange, "30412")) {
            // The dispatched result comes back boxed as a Double and is unboxed here. The int and
            // boolean accessors unbox the same way.
            return ((Double) $ipChange.ipc$dispatch("30412", new Object[]{this})).doubleValue();
        }
        return agentFee;
    }

    public void setAgentFee(double agentFee) {
        if (AndroidInstantRuntime.support($ipChange, "30623")) {
            $ipChange.ipc$dispatch("30623", new Object[]{this, Double.valueOf(agentFee)});
        } else {
            this.agentFee = agentFee;
        }
    }

    public double getMinDeliveryAmount() {
        if (AndroidInstantRuntime.support($ipChange, "30502")) {
            return ((Double) $ipChange.ipc$dispatch("30502", new Object[]{this})).doubleValue();
        }
        return minDeliveryAmount;
    }

    public void setMinDeliveryAmount(double minDeliveryAmount) {
        if (AndroidInstantRuntime.support($ipChange, "30699")) {
            $ipChange.ipc$dispatch("30699", new Object[]{this, Double.valueOf(minDeliveryAmount)});
        } else {
            this.minDeliveryAmount = minDeliveryAmount;
        }
    }

    public double getDeliveryAmount() {
        if (AndroidInstantRuntime.support($ipChange, "30480")) {
            return ((Double) $ipChange.ipc$dispatch("30480", new Object[]{this})).doubleValue();
        }
        return deliveryAmount;
    }

    public void setDeliveryAmount(double deliveryAmount) {
        if (AndroidInstantRuntime.support($ipChange, "30675")) {
            $ipChange.ipc$dispatch("30675", new Object[]{this, Double.valueOf(deliveryAmount)});
        } else {
            this.deliveryAmount = deliveryAmount;
        }
    }

    public int getRestaurantStatus() {
        if (AndroidInstantRuntime.support($ipChange, "30533")) {
            return ((Integer) $ipChange.ipc$dispatch("30533", new Object[]{this})).intValue();
        }
        // Returned as the int code, with no range check.
        return restaurantStatus;
    }

    public void setRestaurantStatus(int restaurantStatus) {
        if (AndroidInstantRuntime.support($ipChange, "30741")) {
            $ipChange.ipc$dispatch("30741", new Object[]{this, Integer.valueOf(restaurantStatus)});
        } else {
            this.restaurantStatus = restaurantStatus;
        }
    }

    public int getBusinessType() {
        if (AndroidInstantRuntime.support($ipChange, "30424")) {
            return ((Integer) $ipChange.ipc$dispatch("30424", new Object[]{this})).intValue();
        }
        return businessType;
    }

    /**
     * True only when businessType is exactly 1. For example, a businessType of 2 gives false here
     * and true from isTakeOut.
     */
    public boolean isSelfTake() {
        if (AndroidInstantRuntime.support($ipChange, "30603")) {
            return ((Boolean) $ipChange.ipc$dispatch("30603", new Object[]{this})).booleanValue();
        }
        return 1 == businessType;
    }

    /**
     * Computed as the negation of isSelfTake rather than from businessType directly, so both
     * methods follow the same check against 1.
     */
    public boolean isTakeOut() {
        if (AndroidInstantRuntime.support($ipChange, "30613")) {
            return ((Boolean) $ipChange.ipc$dispatch("30613", new Object[]{this})).booleanValue();
        }
        return !isSelfTake();
    }

    /**
     * Changing businessType flips isSelfTake and isTakeOut together, and the value is not checked.
     */
    public void setBusinessType(int businessType) {
        if (AndroidInstantRuntime.support($ipChange, "30638")) {
            $ipChange.ipc$dispatch("30638", new Object[]{this, Integer.valueOf(businessType)});
        } else {
            this.businessType = businessType;
        }
    }

    public String getRestraurantScheme() {
        if (AndroidInstantRuntime.support($ipChange, "30550")) {
            return (String) $ipChange.ipc$dispatch("30550", new Object[]{this});
        }
        return restraurantScheme;
    }

    public void setRestraurantScheme(String restraurantScheme) {
        if (AndroidInstantRuntime.support($ipChange, "30751")) {
            $ipChange.ipc$dispatch("30751", new Object[]{this, restraurantScheme});
        } else {
            this.restraurantScheme = restraurantScheme;
        }
    }

    /**
     * Returned as stored. It is null when the payload had no "cartId".
     */
    public String getCartId() {
        if (AndroidInstantRuntime.support($ipChange, "30441")) {
            return (String) $ipChange.ipc$dispatch("30441", new Object[]{this});
        }
        return cartId;
    }

    public void setCartId(String cartId) {
        if (AndroidInstantRuntime.support($ipChange, "30645")) {
            $ipChange.ipc$dispatch("30645", new Object[]{this, cartId});
        } else {
            this.cartId = cartId;
        }
    }

    /**
     * Like cartId, this string is kept and returned unchanged, with no validation.
     */
    public String getCartSig() {
        if (AndroidInstantRuntime.support($ipChange, "30467")) {
            return (String) $ipChange.ipc$dispatch("30467", new Object[]{this});
        }
        return cartSig;
    }

    public void setCartSig(String cartSig) {
        if (AndroidInstantRuntime.support($ipChange, "30661")) {
            $ipChange.ipc$dispatch("30661", new Object[]{this, cartSig});
        } else {
            this.cartSig = cartSig;
        }
    }

    // restaurant status 5 marks a book-only restaurant
    public boolean isBookOnly() {
        // Compares the stored code only. A 0 from a missing key, and every code other than 5,
        // gives false.
        return AndroidInstantRuntime.support($ipChange, "30580") ? ((Boolean) $ipChange.ipc$dispatch("30580", new Object[]{this})).booleanValue() : 5 == restaurantStatus;
    }

    public int getIsFengniao() {
        if (AndroidInstantRuntime.support($ipChange, "30488")) {
            return ((Integer) $ipChange.ipc$dispatch("30488", new Object[]{this})).intValue();
        }
        // Returned as the raw int from "is_fengniao", with no boolean conversion here.
        return isFengniao;
    }

    public void setIsFengniao(int isFengniao) {
        if (AndroidInstantRuntime.support($ipChange, "30684")) {
            $ipChange.ipc$dispatch("30684", new Object[]{this, Integer.valueOf(isFengniao)});
        } else {
            this.isFengniao = isFengniao;
        }
    }

    public String getTyingFoodIds() {
        if (AndroidInstantRuntime.support($ipChange, "30557")) {
            return (String) $ipChange.ipc$dispatch("30557", new Object[]{this});
        }
        // Kept as one string, not split into separate ids.
        return tyingFoodIds;
    }

    public void setTyingFoodIds(String tyingFoodIds) {
        if (AndroidInstantRuntime.support($ipChange, "30790")) {
            $ipChange.ipc$dispatch("30790", new Object[]{this, tyingFoodIds});
        } else {
            this.tyingFoodIds = tyingFoodIds;
        }
    }

    public String getTyingFoodRankId() {
        if (AndroidInstantRuntime.support($ipChange, "30566")) {
            return (String) $ipChange.ipc$dispatch("30566", new Object[]{this});
        }
        // Paired with getTyingFoodIds. Both are null when their keys are absent.
        return tyingFoodRankId;
    }

    public void setTyingFoodRankId(String tyingFoodRankId) {
        if (AndroidInstantRuntime.support($ipChange, "30805")) {
            $ipChange.ipc$dispatch("30805", new Object[]{this, tyingFoodRankId});
        } else {
            this.tyingFoodRankId = tyingFoodRankId;
        }
    }
}
