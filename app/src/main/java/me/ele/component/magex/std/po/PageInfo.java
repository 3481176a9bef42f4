/*
 * Page-level settings parsed from JSON: a page id, and a sync flag with its timeout.
 */
package me.ele.component.magex.std.po;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * magex 持久层PageInfo 数据结构对象
 *
 */
public class PageInfo {
    public static transient volatile IpChange $ipChange;

    /**
     * Boxed Long, so it stays null when pageId is absent, whereas the primitives below default to
     * false and 0.
     */
    @JSONField(name = "pageId")
    public Long mPageId;

    @JSONField(name = "sync")
    public boolean sync;

    @JSONField(name = "syncTimeout")
    public int syncTimeout;

    static {
        ReportUtil.addClassCallTime(-1193405602);
    }

}
