/* Stand-in for the UnionPay payment SDK: payment is not rebuilt here. The wallet app is looked for on the
 * device, and a payment can't start without it. */
package com.unionpay;

import android.content.Context;
import android.content.pm.PackageManager;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;
    private static final String WALLET_PACKAGE = "com.unionpay";

    /** Whether the UnionPay wallet app is installed. */
    public static boolean checkWalletInstalled(Context context, String seType, String merchantId) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WALLET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts a payment in the wallet app; PLUGIN_NOT_FOUND when it is not installed, as no payment can run here. */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
