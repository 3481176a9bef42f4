// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): no Alipay app is on this machine, so nothing can be shared to it.
package com.alipay.share.sdk.openapi;

/** Hears the requests and answers that Alipay sends back to the app. */
public interface IAPAPIEventHandler {
    void onReq(Object req);

    void onResp(Object resp);
}
