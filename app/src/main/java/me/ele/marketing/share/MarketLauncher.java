/*
 * Checks whether an Android package is on the device and, if it is not, sends the user to that
 * package's app-store details page. launchOrOpenMarket is the only non-private entry point: it
 * asks isPackageInstalled first and reaches openMarket only when that check returns false. Each
 * method first offers its call to the IpChange hook and runs its own body only when the hook does
 * not handle that key.
 */
package me.ele.marketing.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.naivetoast.NaiveToast;

public final class MarketLauncher {
    private static transient IpChange $ipChange;

    /**
     * Returns true when package str is installed and then does nothing more; otherwise opens the
     * store page for str and returns false, even when that page fails to open.
     */
    static boolean launchOrOpenMarket(Context context, String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43049")) {
            return ((Boolean) ipChange.ipc$dispatch("43049", new Object[]{context, str, str2})).booleanValue();
        } else if (isPackageInstalled(context, str)) {
            return true;
        } else {
            openMarket(context, str, str2);
            return false;
        }
    }

    private static void openMarket(Context context, String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43067")) {
            ipChange.ipc$dispatch("43067", new Object[]{context, str, str2});
            return;
        }
        NaiveToast.makeText(context, str2, 1500).cancel();
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity needs when context
            // is not an Activity, such as an Application.
            intent.addFlags(268435456);
            intent.setData(Uri.parse("market://details?id=" + str));
            context.startActivity(intent);
        } catch (Exception unused) {
        }
    }

    private static boolean isPackageInstalled(Context context, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43056")) {
            return ((Boolean) ipChange.ipc$dispatch("43056", new Object[]{context, str})).booleanValue();
        }
        try {
            context.createPackageContext(str, 2);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    private MarketLauncher() {
    }
}
