// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule): no DingTalk app is on this machine, so nothing can be shared to it.
package com.android.dingtalk.share.ddsharemodule.message;

/** A link to share. */
public class DDWebpageMessage implements DDMediaMessage.IMediaObject {
    public String mUrl;
}
