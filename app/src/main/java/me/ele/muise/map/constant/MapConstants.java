/*
 * Holds shared constants for the map module: the log tag, plain numeric codes, event names, and
 * the keys under which properties and handlers are named.
 */
package me.ele.muise.map.constant;

public class MapConstants {

    /**
     * Used as the first tag argument to TLog.loge by MapHelper2, MapEventDetector2 and
     * MarkerValue, each of which adds its own second tag.
     */
    public static final String LOG_TAG = "UnicornMap";

    /**
     * Plain integers 0 through 5, named only by their value; what each one means is set at the
     * place that uses it.
     */
    public static class IntCodes {
        public static final int VALUE_0 = 0;
        public final static int VALUE_1 = 1;
        public final static int VALUE_2 = 2;
        public final static int VALUE_3 = 3;
        public final static int VALUE_4 = 4;
        public final static int VALUE_5 = 5;
    }

    /**
     * 地图事件名称
     */
    public static class EventNames {
        /**
         * Three of these names use the same on prefix as the handler keys in PropKeys.
         */
        public static final String INIT_COMPLETE_EVENT      = "onInitComplete";
        public static final String REGION_CHANGE_EVENT      = "onRegionChange";
        public static final String TAP_EVENT                = "onTap";
        public static final String MARKER_EVENT_DISPATCH    = "markerEventDispatch";
    }

    /**
     * Key spellings are mixed: some are hyphenated, such as include-points and show-compass, and
     * others are camelCase, such as markerData and gestureEnable. A lookup must use the constant,
     * not a name rewritten into one style.
     */
    public static class PropKeys {

        public static final String SETTING_KEY                  = "setting";
        public static final String MARKER_DATA_KEY              = "markerData";
        public static final String WEATHER_DATA_KEY             = "weatherData";
        public static final String LINK_LINE_DATA_KEY           = "linkLineData";
        public static final String SCALE_KEY                    = "scale";
        public static final String INCLUDE_POINTS_KEY           = "include-points";
        public static final String MARKER_PADDING_KEY           = "marker-padding";
        public static final String INCLUDE_PADDING_KEY          = "include-padding";

        public static final String LATITUDE_KEY                 = "latitude";
        public static final String LONGITUDE_KEY                = "longitude";
        public static final String SHOW_COMPASS_KEY             = "show-compass";
        public static final String SHOW_SCALE_KEY               = "show-scale";
        public static final String GESTURE_ENABLE_KEY           = "gestureEnable";
        public static final String SHOW_LOCATION_KEY            = "show-location";
        public static final String MAP_TYPE_KEY                 = "mapType";

        /**
         * Keys for finer map settings: logo placement, tilt gestures and per-gesture enable
         * switches.
         */
        public static final String LOGO_POSITION_KEY                 = "logoPosition";
        public static final String LOGO_CENTER_KEY                   = "logoCenter";
        public static final String TILT_GESTURES_ENABLED_KEY         = "tiltGesturesEnabled";
        public static final String ENABLE_ROTATE_KEY                 = "enable-rotate";
        public static final String ENABLE_SCROLL_KEY                 = "enable-scroll";
        public static final String ENABLE_ZOOM_KEY                   = "enable-zoom";

        /**
         * ON_TAP_KEY holds the same string as EventNames.TAP_EVENT, so one string serves as both a
         * handler key and an event name.
         */
        public static final String ON_TAP_KEY               = "onTap";
        public static final String ON_MARKER_TAP_KEY        = "onMarkerTap";
        public static final String ON_CALLOUT_TAP_KEY       = "onCalloutTap";
    }
}
