package com.lorradex.converters;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.binding.TypeConverter;

/**
 * Converts string values to {@code long} primitives.
 */
@VersionInfo({ 0, 1, 123, 218 })
public class LongConverter implements TypeConverter {
    private static transient IpChange $ipChange;

    /**
     * Converts the given string to a {@code long} value.
     *
     * @param type  the target type, typically {@code long}
     * @param value the string to parse
     * @return the parsed {@code long} value
     */
    @Override
    public Object convert(Class type, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226842")) {
            return (Object) change.ipc$dispatch("226842", new Object[] { this, type, value });
        }

        // Accepts a signed decimal up to 9223372036854775807. A trailing "L", as in "5L", is
        // rejected with NumberFormatException, as are null and empty input.
        return Long.parseLong(value);
    }
}
