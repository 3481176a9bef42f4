/*
 * Adapts the framework-package TidHelper to the ITidHelper interface by passing each call, with
 * its Context, straight to the matching static method and returning its result unchanged.
 * InsideTidHelper picks this adapter only when the other adapter's helper class cannot be loaded,
 * and it checks for this one through HELPER.
 */
package com.alipay.android.phone.inside.cashier.utils;

import android.content.Context;

import com.alipay.android.app.helper.Tid;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ITidFrameworkHelper implements ITidHelper {

    static {
        ReportUtil.addClassCallTime(1365088097);
        ReportUtil.addClassCallTime(1921520633);
    }

    /**
     * Computed with getName rather than written as a literal, so reading this field initializes
     * the class and resolves the framework TidHelper; if that class is absent, the read throws an
     * error that InsideTidHelper catches.
     */
    public static final String HELPER =
            com.alipay.android.msp.framework.helper.TidHelper.class.getName();

    @Override
    public Tid loadTID(Context context) {
        return com.alipay.android.msp.framework.helper.TidHelper.loadTID(context);
    }

    @Override
    public boolean resetTID(Context context) throws Exception {
        return com.alipay.android.msp.framework.helper.TidHelper.resetTID(context);
    }

    @Override
    public boolean clearTID(Context context) throws Exception {
        return com.alipay.android.msp.framework.helper.TidHelper.resetTID(context);
    }

    @Override
    public String getIMEI(Context context) {
        return com.alipay.android.msp.framework.helper.TidHelper.getIMEI(context);
    }

    @Override
    public String getIMSI(Context context) {
        return com.alipay.android.msp.framework.helper.TidHelper.getIMSI(context);
    }

    @Override
    public String getVirtualImei(Context context) {
        return com.alipay.android.msp.framework.helper.TidHelper.getVirtualImei(context);
    }

    @Override
    public String getVirtualImsi(Context context) {
        return com.alipay.android.msp.framework.helper.TidHelper.getVirtualImsi(context);
    }

    @Override
    public Tid loadOrCreateTID(Context context) {
        return com.alipay.android.msp.framework.helper.TidHelper.loadOrCreateTID(context);
    }
}
