/*
 * Keeps an ordered list of receivers and passes each event to all of them through provide, in
 * insertion order, on the calling thread. Subclasses fire events through dispatch. All methods
 * synchronize on the instance, so changes to the list and delivery never overlap.
 */
package me.ele.epay.provider;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatcher basic implementation.
 */
public abstract class BaseDispatcher<T> implements Dispatcher2<T> {
  // Hot-patch hook; methods delegate to it when it supports their id.
  private static transient IpChange $ipChange;
  /**
   * Duplicates are allowed: a receiver added twice is called twice per event, and remove deletes
   * only its first entry.
   */
  protected List<Receiver<T>> listeners = new ArrayList<>();

  static {
    ReportUtil.addClassCallTime(458017199);
    ReportUtil.addClassCallTime(-366825922);
  }

  public BaseDispatcher() {
  }

  @Override public synchronized boolean add(@NonNull Receiver<T> listener) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "44298")) {
      return (Boolean) change.ipc$dispatch("44298", new Object[]{this, listener});
    }
    return listeners.add(listener);
  }

  @Override public synchronized boolean remove(@NonNull Receiver<T> listener) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "44321")) {
      return (Boolean) change.ipc$dispatch("44321", new Object[]{this, listener});
    }
    return listeners.remove(listener);
  }

  @Override public synchronized void clear() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "44305")) {
      change.ipc$dispatch("44305", new Object[]{this});
      return;
    }
    listeners.clear();
  }

  protected synchronized void dispatch(@NonNull T event) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "44316")) {
      change.ipc$dispatch("44316", new Object[]{this, event});
      return;
    }
    // If a receiver changes this list from inside provide, the ArrayList iterator throws
    // ConcurrentModificationException.
    for (Receiver<T> listener : listeners) {
      listener.provide(event);
    }
  }
}
