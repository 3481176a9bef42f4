/*
 * Checked exception carrying a result code and message, plus optionally the Mtop response that
 * produced them.
 */
package me.ele.foodchannel.marketing.inner;

import mtopsdk.mtop.domain.MtopResponse;

public class MarketingException extends Exception {
    private MtopResponse mMtopResponse;
    private final String mCode;

    /**
     * Leaves the response null, so getMtopResponse returns null.
     */
    public MarketingException(String code, String msg) {
        super(msg);
        mCode = code;
    }

    public MarketingException(String code, String msg, MtopResponse mtopResponse) {
        super(msg);
        mCode = code;
        mMtopResponse = mtopResponse;
    }

    public MtopResponse getMtopResponse() {
        return mMtopResponse;
    }

    public String getCode() {
        return mCode;
    }
}
