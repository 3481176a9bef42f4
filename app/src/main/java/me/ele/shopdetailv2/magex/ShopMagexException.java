/*
 * An exception carrying an error code string alongside its message, plus an MtopResponse when the
 * three-argument constructor is used.
 */
package me.ele.shopdetailv2.magex;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.MtopResponse;

public class ShopMagexException extends Exception {
    private transient static IpChange $ipChange;
    /**
     * Stays null when the two-argument constructor is used.
     */
    private MtopResponse mMtopResponse;
    /**
     * Set once by each constructor and never changed.
     */
    private final String mCode;

    public ShopMagexException(String code, String message) {
        super(message);
        this.mCode = code;
    }

    public ShopMagexException(String code, String message, MtopResponse mtopResponse) {
        super(message);
        this.mCode = code;
        this.mMtopResponse = mtopResponse;
    }

    /**
     * Returns null for exceptions built without a response.
     */
    public MtopResponse getMtopResponse() {
        return AndroidInstantRuntime.support($ipChange, "23970") ? (MtopResponse) $ipChange.ipc$dispatch("23970", new Object[]{this}) : this.mMtopResponse;
    }

    public String getCode() {
        return AndroidInstantRuntime.support($ipChange, "23967") ? (String) $ipChange.ipc$dispatch("23967", new Object[]{this}) : this.mCode;
    }
}
