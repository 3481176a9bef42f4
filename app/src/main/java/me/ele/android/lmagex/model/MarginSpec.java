/*
 * Margin specification that adds nothing to Insets beyond recording its class load through
 * ReportUtil.
 */
package me.ele.android.lmagex.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MarginSpec extends Insets {

    static {
        ReportUtil.addClassCallTime(-1679686399);
    }
}
