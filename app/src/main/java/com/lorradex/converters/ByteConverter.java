package com.lorradex.converters;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.binding.TypeConverter;

/**
 * Converts string values to {@code byte} primitives.
 */
@VersionInfo({ 0, 1, 123, 57 })
public class ByteConverter implements TypeConverter {
    private static transient IpChange $ipChange;

    /**
     * Converts the given string to a {@code byte} value.
     *
     * @param type  the target type, typically {@code byte}
     * @param value the string to parse
     * @return the parsed {@code byte} value
     */
    @Override
    public Object convert(Class type, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226843")) {
            return (Object) change.ipc$dispatch("226843", new Object[] { this, type, value });
        }

        // The range is -128 to 127, so "128" throws NumberFormatException rather than wrapping.
        // Null and empty strings throw too. The result is boxed to Byte.
        return Byte.parseByte(value);
    }
}
