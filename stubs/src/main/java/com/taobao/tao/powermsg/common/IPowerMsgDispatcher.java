// Stand-in for the live-message channel's dispatcher contract (com.taobao.tao.powermsg.common.IPowerMsgDispatcher):
// the app registers one per business code and the channel hands it the messages and errors of that code.
package com.taobao.tao.powermsg.common;

public interface IPowerMsgDispatcher {

    void onDispatch(PowerMessage message);

    void onError(int type, Object extend);
}
