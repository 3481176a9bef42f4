/*
 * Checks whether an app package is installed and, if not, shows a toast and sends the user to that
 * package's app-store page. The single entry point returns the check's result, so callers go on
 * only when it is true.
 */
package me.ele.marketing.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import me.ele.naivetoast.NaiveToast;

public final class AppInstallHelper {
    static boolean openInstalledOrMarket(Context context, String pkgName, String toastMessage) {
        if (isPackageInstalled(context, pkgName)) return true;
        openMarket(context, pkgName, toastMessage);
        return false;
    }

    private static void openMarket(Context context, String pkgName, String toastMessage) {
        NaiveToast.makeText(context, toastMessage, 1500).show();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + pkgName));
            // If no activity handles the market URI, the exception is swallowed and only the toast
            // remains.
            context.startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Any exception from createPackageContext, not only a missing package, is read as not
     * installed.
     */
    private static boolean isPackageInstalled(Context context, String pkgName) {
        boolean isInstalled;
        try {
            // Throws when the package is not installed
            context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
            isInstalled = true;
        } catch (Exception e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    private AppInstallHelper() {

    }
}
