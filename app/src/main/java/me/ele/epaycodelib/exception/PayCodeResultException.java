/*
 * Holds a result code and an optional pay code, which callers read through the PayCodeProvider
 * interface.
 */
package me.ele.epaycodelib.exception;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class PayCodeResultException extends ResultCodeException implements PayCodeProvider {
    private String payCode;

    public PayCodeResultException(String message, ResultCode resultCode) {
        // This two-argument form leaves the pay code null, so getPayCode returns null for such
        // instances.
        this(message, resultCode, null);
    }

    public PayCodeResultException(String message, ResultCode resultCode, String payCode) {
        super(message, resultCode);
        this.payCode = payCode;
    }

    @Override
    public String getPayCode() {
        return payCode;
    }
}
