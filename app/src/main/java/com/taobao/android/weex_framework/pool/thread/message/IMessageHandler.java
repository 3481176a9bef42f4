package com.taobao.android.weex_framework.pool.thread.message;

import android.os.Message;

/**
 * Takes messages to be handled later, on a looper or a thread pool, and drops pending ones by
 * their what or all at once.
 */
public interface IMessageHandler {

  void postMessage(Message msg);

  void postMessageDelayed(Message msg, long delay);

  void cancelMessages(int what);

  void cancelAllMessages();

  void handleMessage(Message msg);
}
