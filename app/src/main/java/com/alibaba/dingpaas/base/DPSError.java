package com.alibaba.dingpaas.base;

/** An error reported to a listener's onFailure: a numeric code and its reason. */
public final class DPSError {
    public int code;
    public String reason;
    public String developerMessage;

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public String getDeveloperMessage() {
        return developerMessage;
    }

    @Override
    public String toString() {
        return "DPSError{code=" + code + ",reason=" + reason + ",developerMessage=" + developerMessage + "}";
    }
}
