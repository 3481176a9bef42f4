/*
 * Checks whether an app with a given package name is installed and, if it is not, shows a toast
 * and opens that package's store page. launchOrDownload is the entry point: it asks
 * isAppInstalled, which probes by creating a package context, and falls back to openMarket only
 * when the probe fails.
 */
package me.ele.marketing.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.naivetoast.NaiveToast;

public final class ShareLauncher {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-478932080);
    }

    /**
     * Returns true if the package is installed; otherwise shows the toast, opens the
     * market page of the package and returns false.
     */
    static boolean launchOrDownload(Context context, String packageName, String toastInfo) {
        IpChange change = $ipChange;
        // When the runtime reports that the change object handles this key, the call and its
        // arguments go to it and the body below never runs; each method here starts with this
        // guard.
        if (AndroidInstantRuntime.support(change, "24497")) {
            return (Boolean) change.ipc$dispatch("24497", new Object[]{context, packageName, toastInfo});
        }
        if (isAppInstalled(context, packageName)) {
            return true;
        } else {
            openMarket(context, packageName, toastInfo);
            return false;
        }
    }

    private static void openMarket(Context context, String packageName, String toastInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24509")) {
            change.ipc$dispatch("24509", new Object[]{context, packageName, toastInfo});
            return;
        }
        // The toast is shown before the intent is built, so it still appears if no activity
        // handles the market URI and the start fails silently.
        NaiveToast.makeText(context, toastInfo, 1500).show();

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets startActivity work when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24504")) {
            return (Boolean) change.ipc$dispatch("24504", new Object[]{context, packageName});
        }
        try {
            // Creating the context succeeds only for an installed package, so any exception, such
            // as NameNotFoundException, counts as not installed.
            context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            return true;
        } catch (Exception ignore) {
            return false;
        }
    }

    private ShareLauncher() {
    }

}
