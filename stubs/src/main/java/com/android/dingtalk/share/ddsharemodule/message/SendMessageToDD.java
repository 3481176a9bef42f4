// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule): no DingTalk app is on this machine, so nothing can be shared to it.
package com.android.dingtalk.share.ddsharemodule.message;

/** Sending a message to a DingTalk chat. */
public class SendMessageToDD {
    public static class Req extends BaseReq {
        public DDMediaMessage mMediaMessage;
    }

    public static class Resp extends BaseResp {
    }
}
