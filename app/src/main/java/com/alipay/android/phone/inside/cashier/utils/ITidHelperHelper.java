/*
 * Adapts the app-helper package TidHelper to the ITidHelper interface by passing each call, with
 * its Context, to the matching static method. InsideTidHelper tries this adapter first, checking
 * for it through HELPER, and falls back to the framework adapter only if that check throws.
 */
package com.alipay.android.phone.inside.cashier.utils;

import android.content.Context;

import com.alipay.android.app.helper.Tid;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ITidHelperHelper implements ITidHelper {

    static {
        ReportUtil.addClassCallTime(2004644103);
        ReportUtil.addClassCallTime(1921520633);
    }

    /**
     * Because this value comes from a method call rather than a constant, reading it forces
     * TidHelper to be resolved, so a missing class surfaces as an error at the first read.
     */
    public static final String HELPER =
            com.alipay.android.app.helper.TidHelper.class.getName();

    @Override
    public Tid loadTID(Context context) {
        return com.alipay.android.app.helper.TidHelper.loadTID(context);
    }

    @Override
    public boolean resetTID(Context context) throws Exception {
        return com.alipay.android.app.helper.TidHelper.resetTID(context);
    }

    @Override
    public boolean clearTID(Context context) {
        // Tries the no-argument clearTID first; any Throwable from it, errors included, falls back
        // to the Context overload. Neither call's outcome is checked, so the method returns true
        // whenever it returns normally.
        try {
            com.alipay.android.app.helper.TidHelper.clearTID();
        } catch (Throwable throwable) {
            com.alipay.android.app.helper.TidHelper.clearTID(context);
        }

        return true;
    }

    @Override
    public String getIMEI(Context context) {
        return com.alipay.android.app.helper.TidHelper.getIMEI(context);
    }

    @Override
    public String getIMSI(Context context) {
        return com.alipay.android.app.helper.TidHelper.getIMSI(context);
    }

    @Override
    public String getVirtualImei(Context context) {
        return com.alipay.android.app.helper.TidHelper.getVirtualImei(context);
    }

    @Override
    public String getVirtualImsi(Context context) {
        return com.alipay.android.app.helper.TidHelper.getVirtualImsi(context);
    }

    @Override
    public Tid loadOrCreateTID(Context context) {
        return com.alipay.android.app.helper.TidHelper.loadOrCreateTID(context);
    }
}
