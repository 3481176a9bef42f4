package com.lorradex.converters;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.binding.TypeConverter;

/**
 * Converts string values to {@code boolean} primitives.
 */
@VersionInfo({ 0, 1, 123, 39 })
public class BooleanConverter implements TypeConverter {
    private static transient IpChange $ipChange;

    /**
     * Converts the given string to a {@code boolean} value.
     *
     * @param type  the target type, typically {@code boolean}
     * @param value the string to parse
     * @return the parsed {@code boolean} value
     */
    @Override
    public Object convert(Class type, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226853")) {
            return (Object) change.ipc$dispatch("226853", new Object[] { this, type, value });
        }

        // This never throws. Only "true" in any letter case gives true; null, "", "1", "yes" and "
        // true" with surrounding space all give false. The result is boxed to Boolean.
        return Boolean.parseBoolean(value);
    }
}
