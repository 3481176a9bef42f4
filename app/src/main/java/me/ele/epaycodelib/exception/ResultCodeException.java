/*
 * Base for the result-code exceptions: every constructor funnels into the three-argument one,
 * which folds the ResultCode into the message.
 */
package me.ele.epaycodelib.exception;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class ResultCodeException extends Exception {
    private ResultCode resultCode;

    public ResultCodeException(ResultCode result) {
        this("", null, result);
    }

    public ResultCodeException(String msg, ResultCode result) {
        this(msg, null, result);
    }

    public ResultCodeException(Throwable throwable, ResultCode result) {
        this("", throwable, result);
    }

    public ResultCodeException(String msg, Throwable throwable, ResultCode result) {
        // The code text is appended straight after msg; with an empty msg, value V and memo M, the
        // message reads "ResultCode value = V, memo = M".
        super(msg + (result == null ? "" : ("ResultCode value = " + result.getValue() + ", memo = " + result.getMemo())), throwable);
        this.resultCode = result;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }
}
