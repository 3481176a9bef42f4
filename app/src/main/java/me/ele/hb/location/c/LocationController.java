/*
 * Defines the start, callback, stop and release lifecycle of a location controller.
 */
package me.ele.hb.location.c;

import me.ele.hb.location.LocationCallback;

public interface LocationController {

  void start();

  void setCallback(LocationCallback callback);

  void stop();

  void release();
}
