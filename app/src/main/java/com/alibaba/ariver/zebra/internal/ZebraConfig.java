/*
 * Holds the debug flag, read once from the kernel when the class loads.
 */
package com.alibaba.ariver.zebra.internal;

import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;

public class ZebraConfig {
    public static final boolean DEBUG = RVKernelUtils.isDebug();
}
