/*
 * Environment modes with int codes 0 to 2; only TEST counts as debug.
 */
package me.ele.android.network.request;

/**
 * 环境值设置模式
 */
public enum EnvMode {
  ONLINE(0),
  PREPARE(1),
  TEST(2);

  public int getEnvMode() {
    return envMode;
  }

  public void setEnvMode(int envMode) {
    this.envMode = envMode;
  }

  /**
   * Unknown codes such as 5 or -1 fall back to ONLINE.
   */
  public static EnvMode valueOf(int type) {
    switch (type) {
      case 1:
        return PREPARE;
      case 2:
        return TEST;
      default:
        return ONLINE;

    }
  }

  private int envMode;

  private EnvMode(int value) {
    envMode = value;
  }

  public boolean isDebug() {
    return this == TEST;
  }
}
