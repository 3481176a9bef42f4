/*
 * Stand-in for the payment SDK's wallet app check (com.alipay.android.phone.inside.wallet.api.ApkVerifyTool).
 * Not the SDK: the wallet app and its signature are not checked here, so the wallet always counts
 * as not installed.
 */
package com.alipay.android.phone.inside.wallet.api;

import android.content.Context;

public final class ApkVerifyTool {
    private ApkVerifyTool() {
    }

    public static WalletStatusEnum checkAlipayStatus(Context context, int minVersionCode) {
        return WalletStatusEnum.NOT_INSTALL;
    }
}
