/*
 * Names shared by the route handlers: SCAN_TYPE, TYPE, NEED_RESULT, BROAD_CODE and WINDVANE serve
 * as route parameter and intent extra keys, while CODE and TICKET are the scan type values the
 * routes compare or set.
 */
package me.ele.scan.route;

@SuppressWarnings("SpellCheckingInspection")
public final class ScanKeys {

    // 扫码类型
    public static final String SCAN_TYPE = "scantype";

    public static final String ALL = "all";
    public static final String CODE = "code";
    public static final String TICKET = "ticket";
    public static final String TYPE = "type";
    public static final String NEED_RESULT = "needResult";
    public static final String BROAD_CODE = "broadCode";
    public static final String WINDVANE = "windvane";

    private ScanKeys() {
        throw new AssertionError("No Args instances for you!");
    }
}
