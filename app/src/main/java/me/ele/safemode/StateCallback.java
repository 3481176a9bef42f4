/*
 * Single-method callback reporting whether safe mode is enabled.
 */
package me.ele.safemode;

public interface StateCallback {
  void onStateChanged(boolean isEnabled);
}
