// Stand-in for the live SDK's message API (com.taobao.taolive.sdk.adapter.message.ITLiveMsgService): the host app's message channel of a live room.
package com.taobao.taolive.sdk.adapter.message;

import com.taobao.taolive.sdk.model.message.TLiveMsg;

import java.util.Map;

public interface ITLiveMsgService {

    int registerDispatcher(int flag, String bizCode, ITLiveMsgDispatcher dispatcher);

    void setSubscribeMode(int flag, String topic, int mode);

    void setMsgFetchMode(int flag, String topic, int mode);

    void subscribe(int flag, String topic, String category, String owner, String sender, String receiver, ITLiveMsgCallback callback, Object... args);

    void subscribe(int flag, String topic, String category, String fromDomain, String toDomain, ITLiveMsgCallback callback, Object... args);

    void subscribe(int flag, String topic, String category, String toDomain, ITLiveMsgCallback callback, Object... args);

    void unSubscribe(int flag, String topic, String category, String owner, String sender, String receiver, ITLiveMsgCallback callback, Object... args);

    void unSubscribe(int flag, String topic, String category, String fromDomain, String toDomain, ITLiveMsgCallback callback, Object... args);

    void unSubscribe(int flag, String topic, String category, String toDomain, ITLiveMsgCallback callback, Object... args);

    void sendMessage(int flag, TLiveMsg msg, ITLiveMsgCallback callback, Object... args);

    void sendText(int flag, TLiveMsg msg, ITLiveMsgCallback callback, Object... args);

    void countValue(int flag, String topic, Map<String, Double> values, boolean needAck, ITLiveMsgCallback callback, Object... args);

    void report(int flag, TLiveMsg msg, int code);

    void sendRequest(int flag, String topic, int resId, int reqType, int timeout, ITLiveMsgCallback callback, Object... args);

    void pullMessages(int flag, String topic, int count, ITLiveMsgCallback callback, Object... args);

    void doFullLink(TLiveMsg msg, int flag, boolean button);

    void setLiveMessageConfig(boolean enabled, boolean durable, IHeartParamsListener listener);

    int getIMsgServiceVersion();

    void onResume();

    void onPause();
}
