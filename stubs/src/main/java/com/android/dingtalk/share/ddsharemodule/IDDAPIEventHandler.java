// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule): no DingTalk app is on this machine, so nothing can be shared to it.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

/** Hears the requests and answers that DingTalk sends back to the app. */
public interface IDDAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
