// Stand-in for fastjson's com.alibaba.fastjson.serializer.SerializerFeature (the maker's JSON library).
package com.alibaba.fastjson.serializer;

/** Writer switches, combined as bit masks. */
public enum SerializerFeature {
    QuoteFieldNames,
    UseSingleQuotes,
    WriteMapNullValue,
    WriteEnumUsingToString,
    UseISO8601DateFormat,
    WriteNullListAsEmpty,
    WriteNullStringAsEmpty,
    WriteNullNumberAsZero,
    WriteNullBooleanAsFalse,
    SkipTransientField,
    SortField,
    PrettyFormat,
    WriteClassName,
    DisableCircularReferenceDetect,
    WriteSlashAsSpecial,
    WriteTabAsSpecial,
    WriteDateUseDateFormat,
    NotWriteRootClassName,
    DisableCheckSpecialChar,
    BeanToArray,
    WriteNonStringKeyAsString,
    NotWriteDefaultValue;

    public static final SerializerFeature[] EMPTY = new SerializerFeature[0];

    /**
     * Bits follow this enum's own order, so a saved mask number need not match fastjson's bits.
     */
    public final int mask;

    SerializerFeature() {
        mask = 1 << ordinal();
    }

    public static boolean isEnabled(int features, SerializerFeature feature) {
        return (features & feature.mask) != 0;
    }

    public static int of(SerializerFeature[] features) {
        int value = 0;
        if (features != null) {
            for (SerializerFeature feature : features) {
                value |= feature.mask;
            }
        }
        return value;
    }
}
