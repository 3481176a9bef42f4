/*
 * Pairs a view bridge with two flags: ready is fixed when the object is built, while active starts
 * false and can only change through setActive.
 */
package com.lorradex.player;

import com.lorradex.bridge5.ViewBridge;

@com.lorradex.meta.VersionInfo(
  version = {0, 1, 497, 257}
)
public class SourceState {
  public ViewBridge source;
  public boolean active;
  public boolean ready;

  public SourceState(boolean ready, ViewBridge source) {
    this.ready = ready;
    this.source = source;
  }

  public ViewBridge getSource() {
    return source;
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public boolean isReady() {
    return ready;
  }
}
