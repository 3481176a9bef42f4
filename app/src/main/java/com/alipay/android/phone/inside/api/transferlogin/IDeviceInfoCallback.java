package com.alipay.android.phone.inside.api.transferlogin;

import android.os.Bundle;

/**
 * Receives this device's identifiers. The supplier calls onDeviceInfoResult; a callback that
 * writes onSuccess/onFailed instead gets the bundle, or a failure when there is none.
 */
public interface IDeviceInfoCallback {
    default void onDeviceInfoResult(Bundle bundle) {
        if (bundle != null) {
            onSuccess(bundle);
        } else {
            onFailed(-1, "no device info");
        }
    }

    default void onSuccess(Bundle bundle) {
    }

    default void onFailed(int errorCode, String errorMessage) {
    }
}
