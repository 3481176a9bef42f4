/*
 * Keeps a process-wide table from plugin name to plugin class, with "muise" mapped to MuisePlugin
 * when the class loads. Entries are added through register and looked up by getPluginClass, which
 * returns null for an unknown name.
 */
package com.taobao.android.weex_framework.chrome.impl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.chrome.AbsXSPlugin;
import com.taobao.android.weex_framework.devtool.MuisePlugin;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XSDebugRegistry {
  private static transient IpChange $ipChange;

  /**
   * ConcurrentHashMap allows registration and lookup from any thread; it rejects null names and
   * classes with a NullPointerException.
   */
  private static Map<String, Class<? extends AbsXSPlugin>> REG =
    new ConcurrentHashMap<>();

  static {
    ReportUtil.addClassCallTime(-215804993);
    REG.put("muise", MuisePlugin.class);
  }

  public static void register(String name,
    Class<? extends AbsXSPlugin> clazz) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98831")) {
      ipChange.ipc$dispatch("98831", new Object[] { name, clazz });
      return;
    }
    // Registering an existing name replaces its class, including the built-in muise entry.
    REG.put(name, clazz);
  }

  public static Class<? extends AbsXSPlugin> getPluginClass(String name) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "98826")) {
      return (Class)ipChange.ipc$dispatch("98826", new Object[] { name });
    }
    return REG.get(name);
  }
}
