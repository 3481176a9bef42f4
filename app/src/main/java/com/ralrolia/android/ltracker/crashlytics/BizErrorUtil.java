/*
 * Builds business error records and sends them through BizErrorReporter for the application held
 * by LTracker. The public overload with a code and detail text uses CONTENT aggregation, and the
 * overload with a throwable uses STACK. Both call the private builder, which fills a
 * BizErrorModule with the caller's thread and the version name from getVersionName. Each method
 * first checks $ipChange and, when it is set, forwards its arguments there instead of running its
 * own body.
 */
package com.ralrolia.android.ltracker.crashlytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BizErrorUtil {
    /**
     * Dispatch hook shared by every method in the class; while it is null, the local bodies run.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1621177962);
    }

    /**
     * Fields that don't belong to the chosen aggregation are cleared even if passed in, so a
     * CONTENT record never carries a throwable and a STACK record never carries an exception code.
     * LTracker.getApplication() must return a context, because getVersionName dereferences it.
     */
    private static void createBizErrorModule(AggregationType aggregationType, String businessType, String exceptionCode, String exceptionId, String exceptionDetail, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("createBizErrorModule.(Lcom/alibaba/ha/bizerrorreporter/module/AggregationType;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{aggregationType, businessType, exceptionCode, exceptionId, exceptionDetail, throwable});
            return;
        }
        BizErrorModule bizErrorModule = new BizErrorModule();
        bizErrorModule.aggregationType = aggregationType;
        bizErrorModule.businessType = businessType;
        // Content aggregation carries a code, stack aggregation carries the throwable
        bizErrorModule.exceptionCode = aggregationType == AggregationType.CONTENT ? exceptionCode : null;
        bizErrorModule.exceptionId = exceptionId;
        bizErrorModule.exceptionDetail = exceptionDetail;
        bizErrorModule.exceptionVersion = BizErrorUtil.getVersionName(LTracker.getApplication());
        // This is the thread that reports the error, which need not be the thread where the
        // throwable arose.
        bizErrorModule.thread = Thread.currentThread();
        bizErrorModule.throwable = aggregationType == AggregationType.CONTENT ? null : throwable;
        bizErrorModule.exceptionArg1 = null;
        BizErrorReporter.getInstance().send(LTracker.getApplication(), bizErrorModule);
    }

    public static void createBizErrorModule(@NonNull String businessType, @NonNull String exceptionCode, @Nullable String exceptionId, @NonNull String exceptionDetail) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("createBizErrorModule.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{businessType, exceptionCode, exceptionId, exceptionDetail});
            return;
        }
        // For example, createBizErrorModule("pay", "E01", null, "timeout") sends a CONTENT record
        // with code E01, no id and no throwable.
        BizErrorUtil.createBizErrorModule(AggregationType.CONTENT, businessType, exceptionCode, exceptionId, exceptionDetail, null);
    }

    public static void createBizErrorModule(@NonNull String businessType, @Nullable String exceptionId, @NonNull Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("createBizErrorModule.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{businessType, exceptionId, throwable});
            return;
        }
        // Code and detail are passed as null, so only the throwable and the optional id describe
        // the error.
        BizErrorUtil.createBizErrorModule(AggregationType.STACK, businessType, null, exceptionId, null, throwable);
    }

    public static String getVersionName(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getVersionName.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        }
        // Returned when the package lookup throws NameNotFoundException; the stack trace is
        // printed and the exception is not rethrown.
        String versionName = "0.0.0";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
        return versionName;
    }
}
