/*
 * Receives the three event kinds. Monitor2 forwards to it and DefaultAppMonitor2 implements it.
 */
package me.ele.monitor;

public interface MonitorListener {

  /**
   * 接收统计事件
   */
  void onStat(MonitorEvent event);

  /**
   * 接收告警事件
   */
  void onAlarm(AlarmEvent event);

  /**
   * 接收计数事件
   */
  void onCounter(CounterEvent event);
}
