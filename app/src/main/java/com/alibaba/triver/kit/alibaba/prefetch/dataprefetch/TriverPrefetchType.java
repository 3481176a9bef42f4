/*
 * Maps a prefetch type string such as "TypeMTOP" to a constant of this enum, with UNKNOWN for any
 * other string.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

public enum TriverPrefetchType {
    CloudFunction,
    CloudApplication,
    TOP,
    MTOP,
    HTTP,
    UNKNOWN;

    public static TriverPrefetchType from(String type) {
        // A switch on a null String throws NullPointerException, so callers must pass a non-null
        // type.
        switch (type) {
            case "TypeCloudFunction":
                return CloudFunction;
            case "TypeCloudApplication":
                return CloudApplication;
            case "TypeTOP":
                return TOP;
            case "TypeMTOP":
                return MTOP;
            case "TypeHTTP":
                return HTTP;
            // Matching is exact and case-sensitive, so "typemtop" or "MTOP" returns UNKNOWN.
            default:
                return UNKNOWN;
        }
    }
}
