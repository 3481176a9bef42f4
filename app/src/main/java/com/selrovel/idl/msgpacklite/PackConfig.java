package com.selrovel.idl.msgpacklite;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Defines some global properties of pack code.
 */
public final class PackConfig {

    static {
        ReportUtil.addClassCallTime(-1407116698);
    }

    /**
     * Public and mutable, so changing it affects every reader in the process.
     */
    public static boolean SupportWriteDate = false;

}
