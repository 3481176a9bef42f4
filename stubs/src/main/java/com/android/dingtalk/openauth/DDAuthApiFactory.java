// Stand-in for the DingTalk open SDK's DDAuthApiFactory (com.android.dingtalk.openauth): the DingTalk app and SDK are not had here,
// so a sign-in cannot be opened and no answer comes.
package com.android.dingtalk.openauth;

import android.content.Context;

/** Makes the sign-in api for the given parameters. */
public final class DDAuthApiFactory {
    private DDAuthApiFactory() {
    }

    public static IDDAuthApi createDDAuthApi(Context context, final AuthLoginParam param) {
        return new IDDAuthApi() {
            @Override
            public boolean authLogin() {
                return false;
            }
        };
    }
}
