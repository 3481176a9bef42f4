// Stand-in for the live SDK's message API (com.taobao.taolive.sdk.adapter.message.ITLiveMsgDispatcher): receives the room's pushed messages.
package com.taobao.taolive.sdk.adapter.message;

import com.taobao.taolive.sdk.model.message.TLiveMsg;

public interface ITLiveMsgDispatcher {

    void onDispatch(TLiveMsg msg);

    void onError(int reason, Object args);
}
