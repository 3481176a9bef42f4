/*
 * Emulates Handler message delivery on a pooled AsyncHandler thread, where queued runnables cannot
 * be removed by what code. Each what value maps to a CancelFlag. Posting wraps the message in a
 * runnable that checks the flag captured at post time and, if that flag is still live, passes the
 * message to the callback. Cancelling sets the flag and drops it from the map, so runnables
 * already queued return without dispatch, while later posts get a fresh flag.
 */
package com.taobao.android.weex_framework.pool.thread.message;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.taobao.android.weex_framework.pool.thread.AsyncHandler;
import com.taobao.android.weex_framework.pool.thread.CancelFlag;
import com.taobao.android.weex_framework.util.RunnableEx;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadPoolMessageHandler implements IMessageHandler {
  private final AsyncHandler handler;
  private final SparseArray<CancelFlag> flagArray = new SparseArray<>();
  private final Handler.Callback callback;
  /**
   * Guards flagArray, which posting and cancelling threads can reach at the same time.
   */
  private final Lock lock = new ReentrantLock(true);

  public ThreadPoolMessageHandler(Handler.Callback callback, AsyncHandler handler) {
    this.callback = callback;
    this.handler = handler;
  }

  @Override
  public void postMessage(final Message message) {
    final CancelFlag cancelFlag = getFlag(message.what, false);
    handler.post(new RunnableEx() {
      @Override
      public void safeRun() throws Exception {
        if (cancelFlag.isCancelled()) {
          return;
        }
        ThreadPoolMessageHandler.this.handleMessage(message);
      }
    });
  }

  @Override
  public void cancelMessages(int what) {
    CancelFlag flag = getFlag(what, true);
    if (flag != null) {
      flag.cancel();
    }
  }

  /**
   * With isDel true, removes and returns the current flag, or null if there is none; otherwise
   * returns the live flag, creating one if it is absent or cancelled. Example: two posts of what 3
   * share flag A; cancelMessages(3) cancels A; the next post of what 3 gets a new flag B, so only
   * that post runs.
   */
  private CancelFlag getFlag(int what, boolean isDel) {
    lock.lock();
    CancelFlag flag = flagArray.get(what);
    if (isDel) {
      if (flag != null) {
        flagArray.remove(what);
      }
    } else {
      if (flag == null || flag.isCancelled()) {
        flag = new CancelFlag();
        flagArray.put(what, flag);
      }
    }
    lock.unlock();
    return flag;
  }

  @Override
  public void postMessageDelayed(final Message message, long delay) {
    final CancelFlag cancelFlag = getFlag(message.what, false);
    handler.postDelayed(new RunnableEx() {
      @Override
      public void safeRun() throws Exception {
        if (cancelFlag.isCancelled()) {
          return;
        }
        ThreadPoolMessageHandler.this.handleMessage(message);
      }
    }, delay);
  }

  @Override
  public void handleMessage(Message msg) {
    // With no callback, each message is dropped without effect.
    if (callback != null) {
      callback.handleMessage(msg);
    }
  }

  @Override
  public void cancelAllMessages() {
    lock.lock();
    if (flagArray.size() != 0) {
      int len = flagArray.size();
      // Cancelled flags make every queued runnable return early, but the runnables stay queued on
      // the thread until they run.
      for (int i = 0; i < len; i++) {
        CancelFlag flag = flagArray.valueAt(i);
        if (flag != null) {
          flag.cancel();
        }
      }
      flagArray.clear();
    }
    lock.unlock();
  }
}
