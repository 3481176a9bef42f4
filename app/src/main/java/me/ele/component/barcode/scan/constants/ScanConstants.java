/*
 * Holds the string keys and values the scan code shares: a scanner name, the scan type key with
 * its one value, and the UI type key with a main-screen and a QR-tool value.
 */
package me.ele.component.barcode.scan.constants;

public class ScanConstants {
    public static final String SCANNER_NAME   = "Scanner";
    public static final String SCAN_TYPE_KEY  = "key_scan_type";
    public static final String SCAN_TYPE_MA   = "scan_type_ma";

    public static final String MA_UI_TYPE_KEY = "key_ma_ui_type";

    /**
     * 主界面扫码
     */
    public static final String UI_MAIN        = "ui_main";

    /**
     * 二维码界面扫码
     */
    public static final String UI_TOOL_QR     = "ui_tool_qr";
}
