package com.alipay.android.phone.inside.api.transferlogin;

import android.os.Bundle;

/**
 * An account callback written as onComplted: the account result is handed on to it.
 */
public interface ITransferLoginCallback extends IMcAccountCallback {
    void onComplted(Bundle bundle);

    @Override
    default void onMcAccountInfoResult(Bundle bundle) {
        onComplted(bundle);
    }
}
