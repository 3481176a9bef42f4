// Stand-in for the live SDK's message API (com.taobao.taolive.sdk.adapter.message.ITLiveMsgCallback): told how a message call ended.
package com.taobao.taolive.sdk.adapter.message;

import java.util.Map;

public interface ITLiveMsgCallback {

    void onResult(int code, Map<String, Object> result, Object... args);
}
