/*
 * Groups the guide and payment parts of one response with an open flag, all filled by Gson from
 * the JSON keys named on the fields.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EatChantInfo implements Serializable {
    @SerializedName("eat_chant_guide")
    private EatChantGuide eatChantGuide;
    @SerializedName("eat_chant_payment")
    private EatChantPayment eatChantPayment;
    /**
     * This stays false when the open key is absent.
     */
    @SerializedName("open")
    private boolean open;

    public boolean getOpen() {
        return open;
    }

    public EatChantGuide getEatChantGuide() {
        return eatChantGuide;
    }

    public EatChantPayment getEatChantPayment() {
        return eatChantPayment;
    }
}
