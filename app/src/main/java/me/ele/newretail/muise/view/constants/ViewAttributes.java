/*
 * Holds the attribute keys that components read, grouped by component in nested interfaces.
 * Interface fields are implicitly public static final constants. Here only DragAttrs is read:
 * DragNode stores its two props under these keys, and DragLayout reads them back when mounting and
 * on release.
 */
package me.ele.newretail.muise.view.constants;

/**
 * 容器的配置通过属性的方式做出定制
 */

public interface ViewAttributes {

    // 滚动属性名
    interface ScrollAttrs {
        /**
         * DIRECTION, MIN_HEIGHT and MAX_HEIGHT hold the same strings as in ExpandAttrs, so the
         * keys are told apart only by which component reads them.
         */
        String DIRECTION = "direction";

        String MIN_HEIGHT = "minHeight";

        String MAX_HEIGHT = "maxHeight";

        /**
         * Same string as ScrollViewAttrs.SCROLL_MODE.
         */
        String SCROLL_MODE = "scrollMode";
    }

    // 折叠模块属性名
    interface ExpandAttrs {
        String DIRECTION = "direction";

        String MIN_HEIGHT = "minHeight";

        String MAX_HEIGHT = "maxHeight";

        String INIT_STATE = "initState";

        String CAN_STAYING_AT_EXPANDING = "canStayingAtExpanding";

        String AUTO_EXPANDED = "autoExpanded";

        String TRIGGER = "trigger";
    }

    interface ImageAttrs {

        String PATH = "path";

        String LOOP = "loop";

        String SCALE_TYPE = "scaleType";

        String STATE = "state";
    }

    /**
     * 自动展示的列表属性
     */
    interface AutoScrollDataAttrs {
        String SCROLL_INTERVAL = "scrollInterval";

        String AUTO_SCROLL = "autoScroll";

        String DATA = "data";

        String ANIM_INTERVAL = "animInterval";
    }

    /**
     * All four values match AutoScrollDataAttrs, so constants from either group name the same
     * keys.
     */
    interface AutoScrollListAttrs {
        String SCROLL_INTERVAL = "scrollInterval";

        String AUTO_SCROLL = "autoScroll";

        String DATA = "data";

        String ANIM_INTERVAL = "animInterval";
    }

    interface WallScrollAttrs {
        /**
         * Matches the other auto-scroll groups except WALL_DATA, which replaces DATA.
         */
        String SCROLL_INTERVAL = "scrollInterval";

        String AUTO_SCROLL = "autoScroll";

        String WALL_DATA = "wallData";

        String ANIM_INTERVAL = "animInterval";
    }

    interface DragAttrs {

        /**
         * The value is a JSON object whose "moveOffset" entry, converted to pixels, is the maximum
         * upward drag; when it is absent the drag is disabled.
         */
        String DRAG_OFFSET = "dragOffset";

        /**
         * The value is a JSON object with "style" (default "normal"; "threshold" enables snapping)
         * and "thresholdOffset" (default 0, converted to pixels).
         */
        String DRAG_STYLE = "dragStyle";
    }

    interface MarkerAttrs {

        String MARKER_LAT_LNG = "markerLatLng";

        String MARKER_ALIGN = "markerAlign";

        String SHOW_WHOLE = "showWhole";
    }

    interface MapAttrs {
        String ENABLE_SHOW_ZOOM = "enableShowZoom";

        String ENABLE_SHOW_MY_LOCATION = "enableShowMyLocation";

        String ENABLE_ZOOM_GESTURES = "enableZoomGestures";

        String ENABLE_SCROLL_GESTURES = "enableScrollGestures";

        String ENABLE_SHOW_COMPASS = "enableShowCompass";

        String ENABLE_SCALE_CONTROLS = "enableScaleControls";

        String ENABLE_ROTATE = "enableRotate";

        String ENABLE_TILT_GESTURES = "enableTiltGestures";

        String ZOOM_POSITION = "zoomPosition";

        String LOGO_POSITION = "logoPosition";

        String CAMERA_LAT_LNG = "cameraLatLng";

        String ZOOM_LEVEL_CONFIG = "zoomLevelConfig";

        String MAX_LEVEL = "maxLevel";

        String MIN_LEVEL = "minLevel";

        String AUTO_ADAPTER = "autoAdapter";
    }

    interface AnchorAttrs {

        String ANCHOR_LIST = "anchorList";

        String ANCHOR_ACTIVE_POS = "anchorActivePos";

        String ACTIVE_MOVE_POS = "activeMovePos";

        String CAN_FLING_MOVE_TO_POS = "canFlingMoveToPos";

        String CAN_SWIPE_BACK = "canSwipeBack";

        String NO_DAMP = "noDamp";
    }

    interface OverScrollAttrs {
        /**
         * The values keep an upper-case UP and DOWN suffix, unlike the camel case used elsewhere.
         */
        String OVER_SCROLL_UP = "overScrollUP";

        String OVER_SCROLL_DOWN = "overScrollDOWN";

        String MAP_MARKER = "mapMarker";
    }

    interface RefreshAttrs {
        // 是否支持刷新
        String CAN_REFRESH = "canRefresh";

        //是否支持scroll滑动
        String SCROLLABLE = "scrollable";

        //是否可以触发刷新
        String REFRESH = "refresh";

        //下拉的距离偏移
        String DRAG_DOWN = "dragDown";

        //渲染的高度
        String REFRESH_LAYOUT_HEIGHT = "refreshLayoutHeight";

        //渲染的最大高度
        String REFRESH_MAX_HEIGHT = "refreshMaxHeight";

        //是否自动关闭刷新状态
        String IS_AUTO_STOP_REFRESH = "isAutoStopRefresh";

        //默认刷新时间
        String DEFAULT_LOADING_TIME = "defaultLoadingTime";

        // 下拉的bg颜色
        String REFRESH_BG_COLOR = "refreshBgColor";

        // 文字的颜色
        String REFRESH_TXT_COLOR = "refreshTxtColor";

        // 是否隐藏默认的刷新
        String IS_HID_DEFAULT_FRESH = "isHidDefaultFresh";

        String ALLOW_NA_HID_OVERLAY = "allowNaHidOverlay";

        //吸顶的配置
        String REFRESH_ANCHOR_CONFIG = "refreshAnchorConfig";
    }

    interface ScrollViewAttrs {
        /**
         * Same string as ScrollAttrs.SCROLL_MODE.
         */
        String SCROLL_MODE = "scrollMode";
        /**
         * Unlike the other keys here, these values begin with a capital letter.
         */
        String UP_MAX_DISTANCE = "UpMaxDistance";// 最大支持的滚动距离
        String DOWN_MAX_DISTANCE = "DownMaxDistance";
        String NESTED = "nested"; //是否支持嵌套滑屏的
        String OVER_SCROLL = "overScroll";
        String CAROUSEL_MODE = "carouselMode";
        String ANIM_DURING = "animDuring";
        String MOVE_MODE = "moveMode";
        String MODE = "mode";
        String POSITION = "position"; //跳转的位置
        String ENABLE_INFINITY = "enableInfinity";
        String ENABLE_AUTO_SCROLL = "enableAutoScroll";
        String DISABLE_PARENT_NESTED_SCROLL = "disableParentNestedScroll";
        String SCROLL_EVENT_CONFIG = "scrollEventConfig";
        String SEND_SCROLLING_MSG = "sendScrollingMsg";
        String BIND_SCROLL_Y = "bindScrollY";  // 绑定scrollY的距离
    }
}
