/*
 * Stand-in for the payment SDK's wallet app states (com.alipay.android.phone.inside.wallet.api.WalletStatusEnum).
 */
package com.alipay.android.phone.inside.wallet.api;

public enum WalletStatusEnum {
    SUCCESS,
    NOT_INSTALL,
    SIGN_ERROR,
    VERSION_UNMATCH
}
