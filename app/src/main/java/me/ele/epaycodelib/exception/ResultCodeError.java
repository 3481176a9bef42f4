/*
 * Checked exception that may carry an Alipay ResultCode; only the ResultCode constructor sets it,
 * so otherwise getResultCode returns null.
 */
package me.ele.epaycodelib.exception;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class ResultCodeError extends Exception {
    private ResultCode resultCode;

    public ResultCodeError(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public ResultCodeError(String msg) {
        super(msg);
    }

    public ResultCodeError(ResultCode result) {
        // A null result gives an empty message and a null result code.
        super(result == null ? "" : "ResultCode value = " + result.getValue() + ", memo = " + result.getMemo());
        this.resultCode = result;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }
}
