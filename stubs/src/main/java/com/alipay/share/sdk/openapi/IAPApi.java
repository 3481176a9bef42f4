// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): no Alipay app is on this machine, so nothing can be shared to it.
package com.alipay.share.sdk.openapi;

import android.content.Intent;

/** Talks to the Alipay app. */
public interface IAPApi {
    boolean isZFBAppInstalled();

    boolean isZFBSupportAPI();

    int getZFBVersionCode();

    boolean sendReq(SendMessageToZFB.Req req);

    boolean handleIntent(Intent intent, IAPAPIEventHandler handler);
}
