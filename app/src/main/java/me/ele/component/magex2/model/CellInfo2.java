/*
 * Holds a cell's title, subtitle and icon url in private fields; this class has no accessors for
 * them.
 */
package me.ele.component.magex2.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CellInfo2 extends BaseModel2 {
    private String title;
    private String subtitle;
    private String iconUrl;

    static {
        ReportUtil.addClassCallTime(-1952720326);
    }
}
