package com.lorradex.converters;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.binding.TypeConverter;

/**
 * Converts string values to {@code char} primitives.
 * Returns a space character if the input is null or empty.
 */
@VersionInfo({ 0, 1, 123, 23 })
public class CharConverter implements TypeConverter {
    private static transient IpChange $ipChange;

    /**
     * Converts the given string to a {@code char} value.
     *
     * @param type  the target type, typically {@code char}
     * @param value the string to parse
     * @return the first character of the string, or a space if null/empty
     */
    @Override
    public Object convert(Class type, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226845")) {
            return (Object) change.ipc$dispatch("226845", new Object[] { this, type, value });
        }

        // Only the first character is kept: "abc" becomes 'a' and " x" becomes ' '. Null and ""
        // both give a space, so an empty value cannot be told apart from " ".
        return TextUtils.isEmpty(value) ? ' ' : value.charAt(0);

    }
}
