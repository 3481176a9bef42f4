/* Stand-in for the sign-in SDK: told how a bind, unbind or trust-login with another account ended. */
package com.ali.user.open.ucc;

import java.util.Map;

public interface UccCallback {
    void onSuccess(String site, Map result);

    void onFail(String site, int code, String message);
}
