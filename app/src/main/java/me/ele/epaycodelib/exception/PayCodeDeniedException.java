/*
 * Result exception that passes its message and result code to BaseResultException and keeps the
 * related pay code for PayCodeProvider callers.
 */
package me.ele.epaycodelib.exception;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class PayCodeDeniedException extends BaseResultException implements PayCodeProvider {

    private String payCode;

    public PayCodeDeniedException(String message, ResultCode resultCode, String payCode) {
        super(message, resultCode);
        this.payCode = payCode;
    }

    @Override
    public String getPayCode() {
        return payCode;
    }
}
