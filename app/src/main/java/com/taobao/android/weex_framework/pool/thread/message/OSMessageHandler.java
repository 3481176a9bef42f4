/*
 * Backs IMessageHandler with a standard Android Handler, so messages are queued on the given
 * looper and delivered to the supplied callback.
 */
package com.taobao.android.weex_framework.pool.thread.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class OSMessageHandler extends Handler implements IMessageHandler {

  public OSMessageHandler(Looper looper, Callback callback) {
    super(looper, callback);
  }

  @Override
  public void postMessage(Message msg) {
    sendMessage(msg);
  }

  @Override
  public void cancelMessages(int what) {
    removeMessages(what);
  }

  @Override
  public void postMessageDelayed(Message msg, long delay) {
    sendMessageDelayed(msg, delay);
  }

  @Override
  public void cancelAllMessages() {
    // A null token makes Handler drop every pending message and callback, whatever its what code.
    removeCallbacksAndMessages(null);
  }

}
