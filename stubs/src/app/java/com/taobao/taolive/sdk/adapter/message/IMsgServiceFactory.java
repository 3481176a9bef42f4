// Stand-in for the live SDK's message API (com.taobao.taolive.sdk.adapter.message.IMsgServiceFactory): makes the room's message service.
package com.taobao.taolive.sdk.adapter.message;

public interface IMsgServiceFactory {

    ITLiveMsgService constructor();
}
