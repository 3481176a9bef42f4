/*
 * Immutable pair of a name string and a value string, which the factory passes into each dialog.
 * Neither field is checked for null.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NameValue {
    public final String name;

    public final String value;

    static {
        ReportUtil.addClassCallTime(922445753);
    }

    public NameValue(String str, String str2) {
        this.name = str;
        this.value = str2;
    }
}
