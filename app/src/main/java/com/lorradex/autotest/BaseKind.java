/*
 * Abstract base for kinds that carry an int kind code, while subclasses supply delay, limit,
 * priority, name, ratio and count through the abstract getters. isValid accepts only kind codes 1
 * and 2.
 */
package com.lorradex.autotest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {0, 1, 347, 149})
public abstract class BaseKind {
  // Public and unchecked, so any int can be stored here; isValid is the only test, and kind 0 or 3
  // makes it return false.
  public int kind;

  public int getKind() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194297")) {
      return (Integer) ipChange.ipc$dispatch("194297", new Object[]{this});
    }
    return kind;
  }

  public boolean isValid() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194287")) {
      return (Boolean) ipChange.ipc$dispatch("194287", new Object[]{this});
    }
    int i = kind;
    return (i == 1 || i == 2);
  }

  public abstract int getDelay();

  public abstract int getLimit();

  public abstract int getPriority();

  public abstract String getName();

  public abstract double getRatio();

  public abstract int getCount();

  private static transient IpChange $ipChange;
}
