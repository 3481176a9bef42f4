package com.lorradex.converters;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.binding.TypeConverter;

/**
 * Converts string values to {@code double} primitives.
 */
@VersionInfo({ 0, 1, 123, 72 })
public class DoubleConverter implements TypeConverter {
    private static transient IpChange $ipChange;

    /**
     * Converts the given string to a {@code double} value.
     *
     * @param type  the target type, typically {@code double}
     * @param value the string to parse
     * @return the parsed {@code double} value
     */
    @Override
    public Object convert(Class type, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226855")) {
            return (Object) change.ipc$dispatch("226855", new Object[] { this, type, value });
        }

        // Accepts leading and trailing whitespace and forms such as "1e3", "NaN" and "Infinity".
        // Null throws NullPointerException; other unparseable text throws NumberFormatException.
        // The result is boxed to Double.
        return Double.parseDouble(value);
    }
}
