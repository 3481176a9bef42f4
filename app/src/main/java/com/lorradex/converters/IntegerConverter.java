package com.lorradex.converters;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.binding.TypeConverter;

/**
 * Converts string values to {@code int} primitives.
 */
@VersionInfo({ 0, 1, 123, 67 })
public class IntegerConverter implements TypeConverter {
    private static transient IpChange $ipChange;

    /**
     * Converts the given string to an {@code int} value.
     *
     * @param type  the target type, typically {@code int}
     * @param value the string to parse
     * @return the parsed {@code int} value
     */
    @Override
    public Object convert(Class type, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226859")) {
            return (Object) change.ipc$dispatch("226859", new Object[] { this, type, value });
        }

        // Only decimal digits with an optional sign are accepted. "2147483648", "12.0", " 7" and
        // null all throw NumberFormatException. The int is boxed to Integer.
        return Integer.parseInt(value);

    }
}
