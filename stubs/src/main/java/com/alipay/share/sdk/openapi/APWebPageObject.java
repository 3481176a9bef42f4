// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): no Alipay app is on this machine, so nothing can be shared to it.
package com.alipay.share.sdk.openapi;

/** A link to share. */
public class APWebPageObject implements APMediaMessage.IMediaObject {
    public String webpageUrl;
}
