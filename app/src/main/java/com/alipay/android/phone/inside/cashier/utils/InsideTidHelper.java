/*
 * Chooses one ITidHelper implementation once, during class initialization, and routes every static
 * call through it. The selecting block checks the app-helper adapter first; on any Throwable it
 * logs the failure and checks the framework adapter, and it logs a behavior event for whichever
 * succeeds. If neither succeeds, sRealHelper stays null and each public method throws
 * NullPointerException.
 */
package com.alipay.android.phone.inside.cashier.utils;

import android.content.Context;

import com.alipay.android.app.helper.Tid;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class InsideTidHelper {

    static {
        ReportUtil.addClassCallTime(1949346396);
    }

    /**
     * Must stay above the selecting static block: static initializers run in text order, and this
     * non-final field would still be null when the failure logs read it.
     */
    private static String TAG = "InsideTidHelper";

    private static ITidHelper sRealHelper;

    static {
        try {
            // Reading HELPER initializes ITidHelperHelper, which throws if its TidHelper class is
            // missing, so the catch below covers that case too.
            Class.forName(ITidHelperHelper.HELPER);
            sRealHelper = new ITidHelperHelper();

            LoggerFactory.d().b("tid", BehaviorType.EVENT, "GetAppTidHelper");
        } catch (Throwable throwable) {
            LoggerFactory.f().b(TAG, "failed to load com.alipay.android.app.helper.TidHelper", throwable);
            // load tid helper from msp framework
            try {
                Class.forName(ITidFrameworkHelper.HELPER);
                sRealHelper = new ITidFrameworkHelper();

                LoggerFactory.d().b("tid", BehaviorType.EVENT, "GetFrameworkTidHelper");
            } catch (Throwable throwable2) {
                LoggerFactory.f().b(TAG, "failed to load com.alipay.android.msp.framework.helper.TidHelper",
                        throwable2);
            }
        }
    }

    public static Tid loadTID(Context context) {
        return sRealHelper.loadTID(context);
    }

    public static boolean resetTID(Context context) throws Exception {
        return sRealHelper.resetTID(context);
    }

    public static boolean clearTID(Context context) throws Exception {
        return sRealHelper.clearTID(context);
    }

    public static String getIMEI(Context context) {
        return sRealHelper.getIMEI(context);
    }

    public static String getIMSI(Context context) {
        return sRealHelper.getIMSI(context);
    }

    public static String getVirtualImei(Context context) {
        return sRealHelper.getVirtualImei(context);
    }

    public static String getVirtualImsi(Context context) {
        return sRealHelper.getVirtualImsi(context);
    }

    public static Tid loadOrCreateTID(Context context) {
        return sRealHelper.loadOrCreateTID(context);
    }
}
