// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule): no DingTalk app is on this machine, so nothing can be shared to it.
package com.android.dingtalk.share.ddsharemodule.message;

/** An image to share, as bytes, a path or a URL. */
public class DDImageMessage implements DDMediaMessage.IMediaObject {
    public byte[] mImageData;
    public String mImagePath;
    public String mImageUrl;
}
