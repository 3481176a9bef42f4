// Stand-in for fastjson's com.alibaba.fastjson.parser.Feature (the maker's JSON library).
package com.alibaba.fastjson.parser;

/** Parser switches, combined as bit masks. */
public enum Feature {
    AllowComment,
    AllowUnQuotedFieldNames,
    AllowSingleQuotes,
    UseBigDecimal,
    DisableCircularReferenceDetect,
    DisableSpecialKeyDetect;

    public final int mask;

    Feature() {
        mask = 1 << ordinal();
    }

    public static boolean isEnabled(int features, Feature feature) {
        return (features & feature.mask) != 0;
    }

    public static int config(int features, Feature feature, boolean state) {
        return state ? features | feature.mask : features & ~feature.mask;
    }
}
