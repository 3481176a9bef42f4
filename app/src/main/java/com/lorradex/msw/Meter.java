/*
 * Holds a running value that never drops below zero and tells a listener about each real change.
 */
package com.lorradex.msw;

import com.lorradex.zs.VersionInfo;

@VersionInfo(value = {
  0,
  1,
  1664,
  72
})
public class Meter {

  public double value;

  public ChangeListener listener;

  public void setListener(ChangeListener l) {
    this.listener = l;
  }

  public double getValue() {
    return value;
  }

  public void add(double delta) {
    double next = value + delta;
    // Example: a value of 3 with a delta of -5 becomes 0, and the listener receives -5, not the -3
    // actually applied.
    if (next < 0) next = 0;
    if (next != value) {
      value = next;
      if (listener != null) listener.onValueChanged(value, delta);
    }
  }

  public void reset() {
    // Reset does not notify the listener.
    value = 0;
  }

  public interface ChangeListener {
    void onValueChanged(double value, double delta);
  }
}
