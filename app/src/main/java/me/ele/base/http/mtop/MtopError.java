/*
 * An exception that carries an mtop result code and message. It is built either from the two
 * strings or by reading them from a response, and its exception message joins them as "code: msg".
 */
package me.ele.base.http.mtop;

import mtopsdk.mtop.domain.MtopResponse;

/** A failed mtop call: its result code and message, and the response when there was one. */
public class MtopError extends Exception {
    private final String retCode;
    private final String retMsg;
    private final MtopResponse response;

    public MtopError(String retCode, String retMsg) {
        this(retCode, retMsg, null);
    }

    public MtopError(MtopResponse response) {
        // A null response gives a null code and message, so the exception message reads "null:
        // null".
        this(response == null ? null : response.getRetCode(), response == null ? null : response.getRetMsg(), response);
    }

    public MtopError(String retCode, String retMsg, MtopResponse response) {
        // For example, code FAIL_X and message busy give the message "FAIL_X: busy".
        super(retCode + ": " + retMsg);
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.response = response;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    /**
     * Returns the same field as getRetMsg.
     */
    public String getRetMessage() {
        return retMsg;
    }

    public MtopResponse getResponse() {
        return response;
    }
}
