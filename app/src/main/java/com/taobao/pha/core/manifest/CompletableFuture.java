/*
 * A Future that holds a value given at construction and reports itself as already finished: both
 * get methods return that value at once, cancel never succeeds and isDone reports true. Each
 * method first asks AndroidInstantRuntime.support whether the static $ipChange hook handles its
 * key, and if so returns what ipc$dispatch returns instead.
 */
package com.taobao.pha.core.manifest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class CompletableFuture<T> implements Future<T> {

  private static transient IpChange $ipChange;

  /**
   * Result returned by both get methods; it is null if the constructor was given null.
   */
  private final T mInstantRes;

  public CompletableFuture(T res) {
    mInstantRes = res;
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "120500")) {
      return (Boolean) ipChange.ipc$dispatch("120500", new Object[]{this, mayInterruptIfRunning});
    }
    // Nothing is pending, so there is nothing to cancel, and isCancelled likewise stays false.
    return false;
  }

  @Override
  public boolean isCancelled() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "120530")) {
      return (Boolean) ipChange.ipc$dispatch("120530", new Object[]{this});
    }
    return false;
  }

  @Override
  public boolean isDone() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "120540")) {
      return (Boolean) ipChange.ipc$dispatch("120540", new Object[]{this});
    }
    return true;
  }

  @Override
  public T get() throws ExecutionException, InterruptedException {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "120511")) {
      return (T) ipChange.ipc$dispatch("120511", new Object[]{this});
    }
    return mInstantRes;
  }

  @Override
  public T get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "120519")) {
      return (T) ipChange.ipc$dispatch("120519", new Object[]{this, timeout, unit});
    }
    // The timeout and unit are ignored because the value is already available, so no
    // TimeoutException is thrown here.
    return  mInstantRes;
  }
}
