/*
 * Defines string constants: one key with one scan type value, and one key with two UI type values.
 */
package me.ele.component.barcode.scan.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ScanConstants {
    public static final String KEY_SCAN_TYPE = "key_scan_type";
    public static final String SCAN_TYPE_MA = "scan_type_ma";
    public static final String KEY_MA_UI_TYPE = "key_ma_ui_type";
    public static final String UI_MAIN = "ui_main";
    public static final String UI_TOOL_QR = "ui_tool_qr";

    static {
        ReportUtil.addClassCallTime(-462281907);
    }
}
