/*
 * Reports a payment failure with its result code and pay code; the pay code is set only at
 * construction and read through getPayCode.
 */
package me.ele.epaycodelib.exception;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class PayFailureResultException extends ResultCodeException implements PayCodeProvider {
    private String payCode;

    public PayFailureResultException(String message, ResultCode resultCode, String payCode) {
        super(message, resultCode);
        this.payCode = payCode;
    }

    @Override
    public String getPayCode() {
        return payCode;
    }
}
