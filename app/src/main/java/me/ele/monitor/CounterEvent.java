package me.ele.monitor;

import java.io.Serializable;

/**
 * 计数事件
 */
public class CounterEvent implements Serializable {
  /**
   * 业务类型
   */
  public String module;
  /**
   * 统计点
   */
  public String point;
  /**
   * 参数
   */
  public String arg;
  /**
   * 数量
   */
  public double value;
}
