/*
 * Maps scan type strings to the single constant SCAN_MA. getType falls back to SCAN_MA for any
 * unmatched or null input, and toBqcScanType always yields SCAN_MA's value.
 */
package me.ele.component.barcode.scan.widget;

import android.text.TextUtils;

/**
 * 扫码类型
 */
public enum ScanType {

    SCAN_MA("MA");

    private String value;

    ScanType(String value) {
        this.value = value;
    }

    public static ScanType getType(String type) {
        for (ScanType t : ScanType.values()) {
            if (TextUtils.equals(t.value, type)) {
                return t;
            }
        }
        return SCAN_MA;
    }

    public String toBqcScanType() {
        switch (this) {

            default:
                return SCAN_MA.value;
        }
    }
}
