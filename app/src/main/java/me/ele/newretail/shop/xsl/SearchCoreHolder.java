/*
 * Holds one SCore instance in a public static field that any code can read or set.
 */
package me.ele.newretail.shop.xsl;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchCoreHolder {
    public static SCore searchCore;

    static {
        ReportUtil.addClassCallTime(895807605);
    }
}
