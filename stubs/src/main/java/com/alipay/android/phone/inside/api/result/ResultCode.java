/*
 * Stand-in for the payment SDK's result code base class
 * (com.alipay.android.phone.inside.api.result.ResultCode): a code value and its message.
 */
package com.alipay.android.phone.inside.api.result;

public class ResultCode {
    private final String value;
    private final String memo;

    protected ResultCode(String value) {
        this(value, null);
    }

    protected ResultCode(String value, String memo) {
        this.value = value;
        this.memo = memo;
    }

    public String getValue() {
        return value;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "ResultCode{value=" + value + ", memo=" + memo + "}";
    }
}
