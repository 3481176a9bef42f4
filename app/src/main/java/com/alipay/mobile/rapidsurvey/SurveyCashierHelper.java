/*
 * Keeps one static cashier state string, set to "KExitMiniPayViewNotification" when the class
 * loads. The setter replaces it with any value, including null, and the getter returns whatever
 * was last set.
 */
package com.alipay.mobile.rapidsurvey;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SurveyCashierHelper {

    private static String mCashierState;

    static {
        ReportUtil.addClassCallTime(1931333800);
        mCashierState = "KExitMiniPayViewNotification";
    }

    public static String getCashierState() {
        return mCashierState;
    }

    public static void setCashierState(String state) {
        mCashierState = state;
    }
}
