/*
 * Base of stat events. A subclass returns false from beforeCommit to have DefaultAppMonitor2 skip
 * sending it.
 */
package me.ele.monitor;

import java.io.Serializable;

public abstract class MonitorEvent implements Serializable {

  /**
   * 是否发送
   */
  public boolean beforeCommit() {
    return true;
  }
}
