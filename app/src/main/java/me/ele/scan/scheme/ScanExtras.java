/*
 * Key names and value constants shared by the scanner routes and the ScanMainActivity intents.
 * SCAN_TYPE takes one of the TYPE_ values, while TYPE_KEY is read as a separate integer parameter.
 */
package me.ele.scan.scheme;

public final class ScanExtras {
    public static final String SCAN_TYPE = "scantype";
    public static final String TYPE_ALL = "all";
    public static final String TYPE_CODE = "code";
    public static final String TYPE_TICKET = "ticket";
    public static final String TYPE_MEDICINES = "medicines";
    public static final String TYPE_KEY = "type";
    public static final String NEED_RESULT = "needResult";
    public static final String BROAD_CODE = "broadCode";
    public static final String WINDVANE = "windvane";
    public static final String SHOW_TAB_TYPES = "showTabTypes";
    public static final String TAB_TYPE = "tabType";

    private ScanExtras() {
        // Throws even when reached through reflection, so the class is never instantiated.
        throw new AssertionError("No Args instances for you!");
    }
}
