/*
 * Shared string keys for canvas tap and touch event names, a receive timestamp, a self-draw flag,
 * a config name, and the backgroundColor and disableScroll settings.
 */
package com.alibaba.triver.flutter.canvas.util;

public class FinyCanvasConstant {
    public static final String EVENT_TAP = "onTap";
    public static final String EVENT_LONGTAP = "onLongTap";
    public static final String EVENT_TOUCH_START = "onTouchStart";
    public static final String EVENT_TOUCH_MOVE = "onTouchMove";
    public static final String EVENT_TOUCH_END = "onTouchEnd";
    public static final String EVENT_TOUCH_CANCEL = "onTouchCancel";
    public static final String RECEIVE_TIMESTAMP = "receiveTimestamp";
    public static final String SELF_DRAW = "selfdraw";

    // config name
    public static final String CONFIG_NAME = "FCanvas_Android";

    // canvas configuration params
    public static final String KEY_BG_COLOR = "backgroundColor";
    /**
     * Read from the attrs map by FTinyCanvasUtil.getDisableScrollFromJSON, while KEY_BG_COLOR is
     * read from the config map by getBackgroundColorString.
     */
    public static final String KEY_DISABLE_SCROLL = "disableScroll";

}
