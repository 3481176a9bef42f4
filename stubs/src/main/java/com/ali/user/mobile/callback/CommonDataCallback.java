/* Stand-in for the sign-in SDK: told the data a call gave, or why it failed. */
package com.ali.user.mobile.callback;

import java.util.Map;

public interface CommonDataCallback {
    void onSuccess(Map<String, String> data);

    void onFail(int code, String message);
}
