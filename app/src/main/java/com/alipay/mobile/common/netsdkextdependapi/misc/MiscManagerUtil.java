/*
 * Static entry point that gets the high-availability URL list from the factory's default
 * MiscManager bean. Any failure, in the lookup or in the call, is logged as a warning and yields
 * null.
 */
package com.alipay.mobile.common.netsdkextdependapi.misc;

import com.alipay.mobile.common.netsdkextdependapi.InnerMiscUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.logging.Level;

public class MiscManagerUtil {
    static {
        ReportUtil.addClassCallTime(1727102455);
    }

    public static ArrayList<String> getHighAvailUrl(String frontUrl, String bizType) {
        ArrayList<String> ret = null;
        try {
            ret = MiscManagerFactory.getInstance().getDefaultBean().getHighAvailUrl(frontUrl, bizType);
        } catch (Throwable e) {
            InnerMiscUtil.logger.log(Level.WARNING, "getHighAvailUrl failed, " + e.toString());
        }
        return ret;
    }
}
