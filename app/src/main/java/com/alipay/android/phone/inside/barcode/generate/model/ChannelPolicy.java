/*
 * Maps channel-policy strings to three constants, and any string that is not recognized falls back
 * to NO_CHANNEL.
 */
package com.alipay.android.phone.inside.barcode.generate.model;

import android.text.TextUtils;

public enum ChannelPolicy {

    NO_CHANNEL("noChannel"),
    DEFAULT("default"),
    LAST_SELECT("lastSelect");

    private String mValue;

    ChannelPolicy(String value) {
        this.mValue = value;
    }

    public String getValue() {
        return this.mValue;
    }

    /**
     * TextUtils.equals accepts null and is case-sensitive, so both parse(null) and
     * parse("LastSelect") return NO_CHANNEL.
     */
    public static ChannelPolicy parse(String policy) {
        if (TextUtils.equals(policy, NO_CHANNEL.getValue())) {
            return NO_CHANNEL;
        } else if (TextUtils.equals(policy, DEFAULT.getValue())) {
            return DEFAULT;
        } else if (TextUtils.equals(policy, LAST_SELECT.getValue())) {
            return LAST_SELECT;
        } else {
            return NO_CHANNEL;
        }
    }
}
