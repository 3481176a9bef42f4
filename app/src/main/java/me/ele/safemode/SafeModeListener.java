/*
 * Listener with a completion callback and a safe-mode enabled-state callback.
 */
package me.ele.safemode;

public interface SafeModeListener {

  void onFinished();

  void onStateChanged(boolean isEnable);


}
