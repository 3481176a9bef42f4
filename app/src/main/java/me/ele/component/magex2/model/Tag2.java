/*
 * Holds a private key and value pair; this class has no accessors for them.
 */
package me.ele.component.magex2.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Tag2 extends BaseModel2 {
    private String key;
    private String value;

    static {
        ReportUtil.addClassCallTime(1902952903);
    }
}
