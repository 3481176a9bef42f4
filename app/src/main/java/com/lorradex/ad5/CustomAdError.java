/*
 * Holds an ad error as an integer code and an optional message, both set by the constructor. Both
 * fields are public and mutable, so they can be read through the getters or changed directly.
 * toString renders both values in one line of text.
 */
package com.lorradex.ad5;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

/**
 * 自定义广告错误信息类，包含错误码与错误信息。
 */
@VersionInfo({ 0, 1, 1885, 39 })
public class CustomAdError {
    private static transient IpChange $ipChange;

    /**
     * 错误码。
     */
    public int code;

    /**
     * 错误信息，可能为 null。
     */
    public String message;

    // No checks are made: any code, including zero or negatives, and a null message are stored
    // exactly as given.
    public CustomAdError(int code, String message) {
        super();

        this.code = code;
        this.message = message;
    }

    public int getCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192988")) {
            return (Integer) change.ipc$dispatch("192988", new Object[] { this });
        }

        return this.code;
    }

    @Nullable
    public String getMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192971")) {
            return (String) change.ipc$dispatch("192971", new Object[] { this });
        }

        return this.message;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192979")) {
            return (String) change.ipc$dispatch("192979", new Object[] { this });
        }

        // Example: code 3 with a null message gives GMCustomAdError{mCode=3, mMessage='null'},
        // since StringBuilder appends a null String as the text null.
        StringBuilder builder = new StringBuilder();
        builder.append("GMCustomAdError{");
        builder.append("mCode=");
        builder.append(this.code);
        builder.append(", mMessage=\'");
        builder.append(this.message);
        builder.append('\'');
        builder.append('}');
        return builder.toString();

    }
}
