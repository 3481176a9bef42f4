package com.alipay.android.phone.inside.api.result.iotads;

import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * Result codes of this action; each code's value is its own name.
 */
public class IotAdsLoadingCode extends ResultCode {
    protected IotAdsLoadingCode(String value) {
        super(value);
    }

    /** The code with this value, or null for none. */
    public static IotAdsLoadingCode parse(String value) {
        return value == null ? null : new IotAdsLoadingCode(value);
    }
}
