package com.lorradex.trigger;

/**
 * Maps a trigger event type to the category it belongs to.
 */
public final class EventCategories {

  /**
   * Returns the logical category for {@code eventType} or {@code null} when the event is not declared.
   */
  public static String categoryOf(String eventType) {
    // This check is needed because a switch on a null String throws NullPointerException.
    if (eventType == null) {
      return null;
    }
    // Matching is exact and case-sensitive. "appLifecycle" names both an event type and its
    // category. Any type not listed yields null.
    switch (eventType) {
      case "tap":
      case "slide":
      case "longTap":
      case "touchStart":
      case "touchEnd":
        return "gesture";
      case "shake":
      case "twist":
        return "sensor";
      case "timer":
      case "tick":
      case "timerState":
        return "timer";
      case "foreground":
      case "background":
      case "appLifecycle":
        return "appLifecycle";
      case "visible":
      case "invisible":
      case "adViewVisible":
        return "pageVisibility";
      case "animateState":
      case "Lottie://state":
        return "animation";
      case "videoState":
      case "videoProgress":
        return "video";
      case "downloadStatus":
        return "download";
      case "webViewLifeCycle":
        return "webView";
      case "stateChange":
        return "state";
      default:
        return null;
    }
  }
}
