// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule): no DingTalk app is on this machine, so nothing can be shared to it.
package com.android.dingtalk.share.ddsharemodule.message;

/** DingTalk's answer to a request: 0 for success, else an error code and text. */
public abstract class BaseResp {
    public int mErrCode;
    public String mErrStr;
}
