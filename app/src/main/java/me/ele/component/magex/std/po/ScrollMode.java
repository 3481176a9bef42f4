package me.ele.component.magex.std.po;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Structure:BizDefine:Cell:Meta:SacrollMode 持久层结构
 *
 */
public class ScrollMode {
    /**
     * The sticky option is kept as the raw string from "stickyOption".
     */
    public static transient volatile IpChange $ipChange;

    @JSONField(name = "stickyOption")
    public String mStickyOption;

    /** How the block scrolls; "top" keeps it cached at the top of the page. */
    @JSONField(name = "type")
    public String type;

    static {
        ReportUtil.addClassCallTime(-1035386543);
    }
}
