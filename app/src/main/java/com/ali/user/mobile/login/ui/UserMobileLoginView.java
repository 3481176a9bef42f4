/*
 * Callbacks a presenter makes on an SMS sign-in page after sending or checking a code; each
 * defaults to doing nothing.
 */
package com.ali.user.mobile.login.ui;

import com.ali.user.mobile.rpc.RpcResponse;

/** An SMS sign-in page. */
public interface UserMobileLoginView extends BaseLoginView {

    default void onSendSMSSuccess(long countdownMillis, boolean hasUserName) {
    }

    default void onSMSSendFail(RpcResponse response) {
    }

    default void onCheckCodeError() {
    }
}
