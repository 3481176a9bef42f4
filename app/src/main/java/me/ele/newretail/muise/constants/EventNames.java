/*
 * Event-name string constants; as compile-time constants, their values are inlined into code that
 * uses them, so changing one needs that code recompiled.
 */
package me.ele.newretail.muise.constants;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EventNames {
    public static final String SEND_USER_VISIBLE = "nr_send_user_visable";
    public static final String ON_SCROLL_END = "nr_onscrollend";
    public static final String SEND_STORE_ID_DATA = "nr_send_storeid_data";
    public static final String SCAN_CODE_RESULT = "scan_code_result";

    static {
        ReportUtil.addClassCallTime(1861068972);
    }
}
