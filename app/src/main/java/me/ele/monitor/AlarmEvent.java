/*
 * Alarm record. DefaultAppMonitor2 drops it when module or point is empty and sends errorCode and
 * errorMsg only on failure.
 */
package me.ele.monitor;

import java.io.Serializable;

public class AlarmEvent implements Serializable {
  /**
   * 业务类型
   */
  public String module;
  /**
   * 统计点
   */
  public String point;
  /**
   * 是否成功
   */
  public boolean isSuccess;
  /**
   * 参数
   */
  public String arg;
  /**
   * 仅isSuccess为false时有效
   */
  public String errorCode;
  /**
   * 仅isSuccess为false时有效
   */
  public String errorMsg;
}
