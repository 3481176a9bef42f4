package me.ele.homepage.utils;

/**
 * Default home page URL and tracking ID.
 */
public final class HomeUrlConfig {

    /** Default home URL */
    private static final String HOME_URL =
            "https://takeout.example/app/Takeout/engage-hub/home"
                    + "?wh_weex=true"
                    + "&weex_mode=dom"
                    + "&_wx_statusbar_hidden=true"
                    + "&wx_navbar_hidden=true"
                    + "&disableNav=YES"
                    + "&status_bar_transparent=true"
                    + "&tms_force=true"
                    + "&isSecondFloor=true"
                    + "&alsc_exsrc=ES0015924020"
                    + "&tatid=47166001";

    /** Default tracking ID */
    private static final String TRACKING_ID = "a2ogi.bx1500380";

    /**
     * Holds only static members; the private constructor blocks instantiation.
     */
    private HomeUrlConfig() {}

    /**
     * 判空：null 与空串都视为无效。
     */
    public static boolean isNonEmpty(String s) {
        // Null and "" are treated alike, so callers need no separate null check; a whitespace-only
        // string still counts as non-empty.
        return s != null && !s.isEmpty();
    }

    /**
     * 首页配置结构，存储 URL + tracking_id。
     */
    public static final class HomeUrlInfo {
        private final String url;
        private final String trackingId;

        private HomeUrlInfo(String url, String trackingId) {
            this.url = url;
            this.trackingId = trackingId;
        }

        /** 是否有可用的 URL */
        public boolean hasUrl() {
            // getHomeConfig() is the only way to create an instance and always passes a non-empty
            // constant, so this is true for every instance made here.
            return isNonEmpty(this.url);
        }

        /** 获取 URL */
        public String getUrl() {
            return this.url;
        }

        /** 获取 tracking ID */
        public String getTrackingId() {
            return this.trackingId;
        }
    }

    /**
     * 获取首页 URL + tracking ID（默认值）。
     *
     * @return HomeUrlInfo containing URL and tracking ID
     */
    public static HomeUrlInfo getHomeConfig() {
        // Each call builds a new instance from the two constants.
        return new HomeUrlInfo(HOME_URL, TRACKING_ID);
    }
}
