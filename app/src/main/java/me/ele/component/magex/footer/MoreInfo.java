/*
 * Reads one hasMore flag from JSON; like any Java boolean field it starts false.
 */
package me.ele.component.magex.footer;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MoreInfo {
    @JSONField(name = "hasMore")
    public boolean hasMore;

    static {
        ReportUtil.addClassCallTime(790977950);
    }
}
