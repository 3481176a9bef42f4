/*
 * Measures time since the instance was created, using uptime (which excludes deep sleep), for
 * launch-window checks in whole seconds or milliseconds.
 */
package me.ele.safemode;

import android.os.SystemClock;

public class LaunchTimer {

  private final long startTimeMillis = SystemClock.uptimeMillis();

  LaunchTimer() {

  }


  public boolean isWithinMillis(long millis) {
    return SystemClock.uptimeMillis() - startTimeMillis <= millis;
  }


  public long getElapsedSeconds() {
    return (SystemClock.uptimeMillis() - startTimeMillis) / 1000;
  }
}
