/* Stand-in for the crash report adapter SDK: the kinds of business errors it reports. */
package com.alibaba.motu.crashreportadapter.module;

public enum BusinessType {
    LAUNCHER_ERROR,
    IMAGE_ERROR,
    WEEX_ERROR,
    H5_ERROR
}
