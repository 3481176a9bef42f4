/*
 * Holds the event-name strings used when firing events on UI nodes. The click handler fires
 * ON_CLICK ("click") and the long-click handler fires ON_LONG_CLICK_LOWER ("longtap"). Interface
 * fields are implicitly public static final, so these compile-time constants are inlined into the
 * classes that use them, and changing a value needs those classes recompiled.
 */
package com.taobao.android.muise_sdk.event;

public interface MUSEvent {
    String ON_LOAD                     = "load";
    String ON_SCROLL                   = "scroll";
    String ON_SCROLL_START             = "scrollstart";
    String ON_SCROLL_END               = "scrollend";
    String ON_DISAPPEAR                = "disappear";
    String ON_APPEAR                   = "appear";

    String ON_CLICK                    = "click";
    String ON_ITEM_CLICK               = "itemclick";
    /**
     * Values are lowercase with no separators, as in "scrollstart", and need not mirror the
     * constant's name.
     */
    String ON_LONG_CLICK_LOWER         = "longtap";
    String ON_ENDED                    = "ended";
    String ON_ERROR                    = "error";
    String ON_PLAY                     = "play";
    String ON_PAUSE                    = "pause";
    String ON_TIME_UPDATE              = "timeupdate";
    String ON_FAIL                     = "fail";
    String ON_RETURN                   = "return";
    String ON_TOUCH_START              = "touchstart";
    String ON_TOUCH_MOVE               = "touchmove";
    String ON_TOUCH_END                = "touchend";

    String ON_INPUT                    = "input";
    String ON_CHANGE                   = "change";
    String ON_FOCUS                    = "focus";
    String ON_BLUR                     = "blur";
    String ON_KEYBOARD                 = "keyboard";

    String TARGET_DOCUMENT             = "document";
    String VISIBILITY_CHANGE           = "visibilitychange";
}
