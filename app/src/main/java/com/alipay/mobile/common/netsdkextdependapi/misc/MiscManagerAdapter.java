/*
 * Fallback MiscManager whose only method returns null, so callers get no URL list for any front
 * URL and business type.
 */
package com.alipay.mobile.common.netsdkextdependapi.misc;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class MiscManagerAdapter implements MiscManager {
    static {
        ReportUtil.addClassCallTime(1660572986);
        ReportUtil.addClassCallTime(-341750699);
    }

    @Override
    public ArrayList<String> getHighAvailUrl(String frontUrl, String bizType) {
        return null;
    }
}
