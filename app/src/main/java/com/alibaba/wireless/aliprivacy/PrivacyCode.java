package com.alibaba.wireless.aliprivacy;

/** The result of changing a scene's authorisation. */
public enum PrivacyCode {
    SUCCESS,
    PARAM_ERROR,
    NOT_INITED
}
