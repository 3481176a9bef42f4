/*
 * Singleton ISwitcher that gives fixed answers: parameter logging and the dev-tools connection
 * flag report false, and both main-thread name sets come back as null. Nothing is read from
 * configuration, so changing any of these answers means editing the returns here.
 */
package me.ele.android.mega_kit.ability.inject;

import com.alibaba.ability.inject.ISwitcher;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * ISwitcher 实现. 布尔开关均返回 false, 主线程列表均返回 null.
 */
public class ELMSwitcherImpl implements ISwitcher {

  private static transient IpChange $ipChange;
  /**
   * Eager singleton returned by getInstance.
   */
  private static final ELMSwitcherImpl INSTANCE = new ELMSwitcherImpl();

  public static ELMSwitcherImpl getInstance() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73272")) {

       return (ELMSwitcherImpl) ipChange.ipc$dispatch("73272", new Object[0]);

    }
    return INSTANCE;
  }

  @Override
  public boolean enableParametersLog() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73254")) {

       return ((Boolean) ipChange.ipc$dispatch("73254", new Object[]{this})).booleanValue();

    }
    // Fixed false; no configuration can switch parameter logging on.
    return false;
  }

  @Override
  public java.util.Set<String> getMainThreadAbilities() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73286")) {

       return (java.util.Set) ipChange.ipc$dispatch("73286", new Object[]{this});

    }
    // Returns null rather than an empty set, so any caller of this interface has to handle null.
    return null;
  }

  @Override
  public java.util.Set<String> getMainThreadApis() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73292")) {

       return (java.util.Set) ipChange.ipc$dispatch("73292", new Object[]{this});

    }
    // Also null, matching getMainThreadAbilities.
    return null;
  }

  @Override
  public boolean isConnectedAppDevTools() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73299")) {

       return ((Boolean) ipChange.ipc$dispatch("73299", new Object[]{this})).booleanValue();

    }
    // Fixed false whatever the device state.
    return false;
  }
}
