/*
 * Integer event ids handed to the tracking calls, each constant named after its own value.
 * PopupManager passes EVENT_1392 to TrackUtils.trackEvent when it posts the hongbao notification.
 */
package me.ele.marketing;

public class TrackingEvents {

    public static final int EVENT_447  = 447;
    public static final int EVENT_448  = 448;
    public static final int EVENT_449  = 449;
    public static final int EVENT_1518 = 1518;
    public static final int EVENT_1519 = 1519;
    public static final int EVENT_1863 = 1863;
    public static final int EVENT_1382 = 1382;
    public static final int EVENT_695  = 695;
    public static final int EVENT_1191 = 1191;
    public static final int EVENT_1192 = 1192;
    public static final int EVENT_2226 = 2226;
    public static final int EVENT_1392 = 1392;
    public static final int EVENT_2169 = 2169;
    public static final int EVENT_2170 = 2170;
    public static final int EVENT_100405 = 100405;
    public static final int EVENT_101397 = 101397;
    public static final int EVENT_102507 = 102507;

}
