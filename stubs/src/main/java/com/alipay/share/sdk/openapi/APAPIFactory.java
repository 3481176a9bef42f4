// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): no Alipay app is on this machine, so nothing can be shared to it.
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/** Makes the link to Alipay; with no Alipay app here it reports none installed (version 0) and sends nothing. */
public class APAPIFactory {
    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean isZFBAppInstalled() {
                return false;
            }

            @Override
            public boolean isZFBSupportAPI() {
                return false;
            }

            @Override
            public int getZFBVersionCode() {
                return 0;
            }

            @Override
            public boolean sendReq(SendMessageToZFB.Req req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IAPAPIEventHandler handler) {
                return false;
            }
        };
    }
}
