package com.taobao.zcache;

import java.util.List;

/** Delivers the messages pushed to the cache under a topic. */
public interface IZCachePushService {

  void subscribePushMessage(String topic, PushMessageCallback callback);

  /** Receives the messages of a subscribed topic. */
  interface PushMessageCallback {
    void onPushMessage(List<String> messages);
  }
}
