/* Stand-in for the sign-in SDK: told how set-up ended. */
package com.ali.user.open.core.callback;

public interface InitResultCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
