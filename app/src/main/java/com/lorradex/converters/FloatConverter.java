package com.lorradex.converters;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.binding.TypeConverter;

/**
 * Converts string values to {@code float} primitives.
 */
@VersionInfo({ 0, 1, 123, 21 })
public class FloatConverter implements TypeConverter {
    private static transient IpChange $ipChange;

    /**
     * Converts the given string to a {@code float} value.
     *
     * @param type  the target type, typically {@code float}
     * @param value the string to parse
     * @return the parsed {@code float} value
     */
    @Override
    public Object convert(Class type, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226844")) {
            return (Object) change.ipc$dispatch("226844", new Object[] { this, type, value });
        }

        // The text is parsed and then rounded to float precision, so "0.1" and "0.1000000001" give
        // the same value. Null throws NullPointerException; bad text throws NumberFormatException.
        return Float.parseFloat(value);
    }
}
