/*
 * Holds page-type string constants; the private constructor blocks instantiation, and class
 * initialization calls ReportUtil.addClassCallTime.
 */
package me.ele.newretail.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class PageTypes {

    public static final String SINGLE_PAGE = "single_page";
    public static final String DV_SINGLE_PAGE = "dv_sing_page";

    static {
        ReportUtil.addClassCallTime(-1235147464);
    }

    private PageTypes() {
    }

}
