/*
 * Sends tracking events for a positioning bar: one exposure reporter and two click reporters. Each
 * picks its event name and spm-c value from the access flag and passes an anonymous
 * UTTrackerUtil.SpmSource whose spm-d is always "1". The methods are static and share no state.
 */
package me.ele.homepage.floating.guide;

import java.util.HashMap;

import me.ele.base.utils.UTTrackerUtil;

public class PositioningBarTracker {

  public static void trackExposure(final boolean access) {
    // The exposure call passes null as its parameter map, while both click reporters pass a new
    // empty HashMap.
    UTTrackerUtil.trackExpo(access ? "exposure_Positioningclosebar" : "exposure_Positioningopenbar", null, new UTTrackerUtil.SpmSource() {

      @Override
      public String getSpmc() {
        return access ? "AccessPositioningopenbar" : "Positioningopenbar";
      }

      @Override
      public String getSpmd() {
        return "1";
      }
    });
  }

  public static void trackOpenBarClick(final boolean access) {
    UTTrackerUtil.trackClick(access ? "click_AccessPositioningclosebar" : "click_Positioningopenbar", new HashMap<String, String>(), new UTTrackerUtil.SpmSource() {
      @Override
      public String getSpmc() {
        return access ? "AccessPositioningopenbar" : "Positioningopenbar";
      }

      @Override
      public String getSpmd() {
        return "1";
      }
    });
  }

  public static void trackCloseBarClick(final boolean access) {
    UTTrackerUtil.trackClick(access ? "click_AccessPositioningclosebar" : "click_Positioningclosebar", new HashMap<String, String>(), new UTTrackerUtil.SpmSource() {

      @Override
      public String getSpmc() {
        return access ? "AccessPositioningclosebar" : "Positioningclosebar";
      }

      @Override
      public String getSpmd() {
        return "1";
      }
    });
  }

}
