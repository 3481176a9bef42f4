package com.alibaba.dingpaas.base;

/** An error reported to a listener's onFailure: a numeric code and its reason. */
public final class DPSError {
    public int code;
    public String reason;

    @Override
    public String toString() {
        return "DPSError{code=" + code + ",reason=" + reason + "}";
    }
}
