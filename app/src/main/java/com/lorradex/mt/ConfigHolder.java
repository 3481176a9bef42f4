/*
 * One lazily created, process-wide instance holding an integer count, built with double-checked
 * locking.
 */
package com.lorradex.mt;

import com.lorradex.zs.VersionInfo;

@VersionInfo(value = {
  0,
  1,
  2503,
  39
})
public class ConfigHolder {

  /** 单例模式相关字段，使用volatile保证可见性 */
  public static volatile ConfigHolder instance;

  public int count;

  /** 私有构造函数，防止外部直接实例化 */
  private ConfigHolder() {}

  /**
   * 单例获取方式
   */
  public static ConfigHolder getInstance() {
    if (instance == null) {
      synchronized (ConfigHolder.class) {
        // A second check inside the lock stops two threads that both saw null from each creating
        // an instance.
        if (instance == null) {
          instance = new ConfigHolder();
        }
      }
    }
    return instance;
  }

  /**
   * 获取计数值
   */
  public int getCount() {
    return count;
  }
}
