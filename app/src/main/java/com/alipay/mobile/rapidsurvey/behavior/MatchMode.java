package com.alipay.mobile.rapidsurvey.behavior;

/**
 * How a behaviour path is matched: accurate fails on the first miss after a hit, fuzzy skips
 * behaviours that are not expected.
 */
public enum MatchMode {
    accurate,
    fuzzy;

    /**
     * "accurate" gives accurate; anything else, also an empty string, gives fuzzy.
     */
    public static MatchMode fromString(String mode) {
        if (accurate.name().equals(mode)) {
            return accurate;
        }
        return fuzzy;
    }
}
