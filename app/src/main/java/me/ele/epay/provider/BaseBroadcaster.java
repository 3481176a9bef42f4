/*
 * Keeps an ordered list of listeners and hands each event to all of them in turn, in insertion
 * order, on the calling thread. Subclasses fire events by calling dispatch. Every method
 * synchronizes on the instance, so registration and delivery never overlap.
 */
package me.ele.epay.provider;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcaster basic implementation.
 */
public abstract class BaseBroadcaster<T> implements Broadcaster<T> {
  // Hot-patch hook; methods delegate to it when it supports their id.
  private static transient IpChange $ipChange;
  /**
   * Duplicates are allowed: a listener added twice gets each event twice, and one remove drops
   * only its first entry.
   */
  protected List<Listener<T>> listeners = new ArrayList<>();

  static {
    ReportUtil.addClassCallTime(-1711821493);
    ReportUtil.addClassCallTime(2140895964);
  }

  public BaseBroadcaster() {
  }

  @Override public synchronized boolean add(@NonNull Listener<T> listener) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "44304")) {
      return (Boolean) change.ipc$dispatch("44304", new Object[]{this, listener});
    }
    return listeners.add(listener);
  }

  @Override public synchronized boolean remove(@NonNull Listener<T> listener) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "44325")) {
      return (Boolean) change.ipc$dispatch("44325", new Object[]{this, listener});
    }
    return listeners.remove(listener);
  }

  @Override public synchronized void clear() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "44310")) {
      change.ipc$dispatch("44310", new Object[]{this});
      return;
    }
    listeners.clear();
  }

  protected synchronized void dispatch(@NonNull T event) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "44319")) {
      change.ipc$dispatch("44319", new Object[]{this, event});
      return;
    }
    // A listener that calls add, remove or clear on this broadcaster from accept changes the list
    // mid-loop, which makes the ArrayList iterator throw ConcurrentModificationException.
    for (Listener<T> listener : listeners) {
      listener.accept(event);
    }
  }
}
