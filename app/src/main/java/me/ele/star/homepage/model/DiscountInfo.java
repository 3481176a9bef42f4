/*
 * Carries four discount flags and display strings as parsed by Gson, whose SerializedName
 * annotations map the JSON keys onto the m-prefixed fields. Every value stays a raw string and the
 * getters return it unchanged, so any check of a flag's value is left to callers.
 */
package me.ele.star.homepage.model;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Serializable, and every field is a String, so all four fields take part in Java serialization.
 */
public final class DiscountInfo implements Serializable {

    /**
     * A key absent from the JSON leaves its field null, and the matching getter then returns null.
     */
    @SerializedName("is_discount_send")
    public String mIsDiscountSend;

    @SerializedName("discount_first_order_show")
    public String mDiscountFirstOrderShow;

    @SerializedName("is_discount_first_order")
    public String mIsDiscountFirstOrder;

    @SerializedName("discount_send_show")
    public String mDiscountSendShow;

    public DiscountInfo() {
        InstantFixClassMap.get(14532, 72965);
    }

    // GETTER


    public String getIsDiscountSend() {
        IncrementalChange change = InstantFixClassMap.get(14532, 72966);
        if (change != null) {
            return (String) change._access$dispatch(72966, this);
        }

        return mIsDiscountSend;
    }

    public String getDiscountFirstOrderShow() {
        IncrementalChange change = InstantFixClassMap.get(14532, 72967);
        if (change != null) {
            return (String) change._access$dispatch(72967, this);
        }

        return mDiscountFirstOrderShow;
    }

    public String getIsDiscountFirstOrder() {
        IncrementalChange change = InstantFixClassMap.get(14532, 72968);
        if (change != null) {
            return (String) change._access$dispatch(72968, this);
        }

        return mIsDiscountFirstOrder;
    }

    public String getDiscountSendShow() {
        IncrementalChange change = InstantFixClassMap.get(14532, 72969);
        if (change != null) {
            return (String) change._access$dispatch(72969, this);
        }

        return mDiscountSendShow;
    }
}
