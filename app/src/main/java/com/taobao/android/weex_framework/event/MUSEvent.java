/*
 * Defines event-type name strings, plus one event-target name, as interface constants, which are
 * implicitly public static final, so callers share one spelling of each name.
 */
package com.taobao.android.weex_framework.event;

public interface MUSEvent {
  String ON_VIEW_APPEAR = "viewappear";
  String ON_VIEW_DISAPPEAR = "viewdisappear";

  // -----------------------------
  // event types
  String ON_CLICK = "click";
  /**
   * The value is "longtap"; compare against this string, not a form of the constant's name.
   */
  String ON_LONG_CLICK_LOWER = "longtap";

  String ON_TOUCH_START = "touchstart";
  String ON_TOUCH_END = "touchend";
  String ON_TOUCH_MOVE = "touchmove";

  String ON_SCROLL_START = "scrollstart";
  String ON_SCROLL_END = "scrollend";

  String ON_SCROLL = "scroll";

  String ON_ITEM_CLICK = "itemclick";

  String ON_FAIL = "fail";
  String ON_ERROR = "error";
  String ON_LOAD = "load";
  String ON_APPEAR = "appear";
  String ON_DISAPPEAR = "disappear";
  String ON_RETURN = "return";

  String ON_CHANGE = "change";
  String ON_INPUT = "input";
  String ON_FOCUS = "focus";
  String ON_BLUR = "blur";

  String ON_KEYBOARD = "keyboard";

  String ON_PLAY = "play";
  String ON_PAUSE = "pause";
  String ON_ENDED = "ended";
  String ON_TIME_UPDATE = "timeupdate";

  String VISIBILITY_CHANGE = "visibilitychange";

  // ----------------------------
  // common event target
  String TARGET_DOCUMENT = "document";
}
