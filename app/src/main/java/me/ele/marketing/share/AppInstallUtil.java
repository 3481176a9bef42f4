package me.ele.marketing.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import me.ele.naivetoast.NaiveToast;

/**
 * Checks whether an app is installed.
 */
final class AppInstallUtil {

    /**
     * Returns true if the package is installed; otherwise shows the given message,
     * opens the package's market page and returns false.
     *
     * @param context       context
     * @param packageName   packageName
     * @param notInstallMsg notInstallMsg
     * @return install package result
     */
    static boolean openAppOrMarket(Context context, String packageName, String notInstallMsg) {
        boolean isInstall = isPackageInstalled(context, packageName);
        if (!isInstall) {
            // A missing app causes a toast and opens the market page, not just a false result.
            openMarketPage(context, packageName, notInstallMsg);
        }
        return isInstall;
    }

    private static void openMarketPage(Context context, String packageName, String notInstallMsg) {
        NaiveToast.makeText(context, notInstallMsg, 2000).show();
        // Failures to open the market, such as no store app, are ignored; the toast has already
        // been shown.
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the context may be the Application rather than an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);

        } catch (Exception e) {
            // do nothing.
        }
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstall = true;
        try {
            // Any failure to create the package context counts as not installed.
            context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
            isInstall = false;
        }
        return isInstall;
    }

    private AppInstallUtil() {
    }
}
