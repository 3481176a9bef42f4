/*
 * Exception that keeps the MtopResponse it came from, so handlers can read the raw response.
 */
package me.ele.component.complexpage.request;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Mtop返回的异常
 */
public class MtopException extends Exception {

    /**
     * Null only if the constructor was given null.
     */
    private MtopResponse mMtopResponse;

    public MtopException(String message, Throwable cause, MtopResponse mtopResponse) {
        super(message, cause);
        mMtopResponse = mtopResponse;
    }

    public MtopResponse getMtopResponse() {
        return mMtopResponse;
    }
}
