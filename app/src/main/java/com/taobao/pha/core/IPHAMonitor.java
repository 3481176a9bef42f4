/*
 * Declares how to obtain the monitor handler for the tab container.
 */
package com.taobao.pha.core;

public interface IPHAMonitor {
  public IPHAMonitorHandler getTabContainerMonitor();
}
