// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): no Alipay app is on this machine, so nothing can be shared to it.
package com.alipay.share.sdk.openapi;

/** An image to share, by URL. */
public class APImageObject implements APMediaMessage.IMediaObject {
    public String imageUrl;
}
