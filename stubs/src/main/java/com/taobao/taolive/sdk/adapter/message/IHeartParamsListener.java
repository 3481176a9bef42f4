// Stand-in for the live SDK's heartbeat parameter callback (com.taobao.taolive.sdk.adapter.message.IHeartParamsListener).
package com.taobao.taolive.sdk.adapter.message;

import java.util.Map;

/** Supplies the parameters that the room's heartbeat to the message server carries. */
public interface IHeartParamsListener {

    Map<String, String> getHeartParams();
}
