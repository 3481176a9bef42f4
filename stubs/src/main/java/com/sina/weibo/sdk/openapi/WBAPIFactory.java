// Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo app is on this machine and its server is not had here, so sign-in, sharing and API calls fail as without them.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

/** Makes the link to the Weibo app; with none installed it fails to start and shares nothing. */
public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context c, AuthInfo authInfo, SdkListener listener) {
                if (listener != null) listener.onInitFailure(new IllegalStateException("Weibo is not installed"));
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            }
        };
    }
}
