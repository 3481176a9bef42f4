// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): no Alipay app is on this machine, so nothing can be shared to it.
package com.alipay.share.sdk.openapi;

/** A message to share: its title, text, thumbnail and the object it carries. */
public class APMediaMessage {
    public String title;
    public String description;
    public String thumbUrl;
    public IMediaObject mediaObject;

    /** What a message carries. */
    public interface IMediaObject {
    }
}
