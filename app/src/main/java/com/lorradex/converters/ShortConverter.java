package com.lorradex.converters;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.binding.TypeConverter;

/**
 * Converts string values to {@code short} primitives.
 */
@VersionInfo({ 0, 1, 123, 91 })
public class ShortConverter implements TypeConverter {
    private static transient IpChange $ipChange;

    /**
     * Converts the given string to a {@code short} value.
     *
     * @param type  the target type, typically {@code short}
     * @param value the string to parse
     * @return the parsed {@code short} value
     */
    @Override
    public Object convert(Class type, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226869")) {
            return (Object) change.ipc$dispatch("226869", new Object[] { this, type, value });
        }

        // The range is -32768 to 32767, so "32768" throws NumberFormatException instead of
        // wrapping. Null and empty input throw as well. The result is boxed to Short.
        return Short.parseShort(value);
    }
}
