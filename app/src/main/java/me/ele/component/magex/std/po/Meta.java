/*
 * Holds a module name and a position as strings, plus a nested ScrollMode read from the scrollMode
 * key; CellPO and Structure both reference this type.
 */
package me.ele.component.magex.std.po;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Meta {
    public static transient volatile IpChange $ipChange;

    @JSONField(name = "moduleName")
    public String mModuleName;

    @JSONField(name = "position")
    public String mPosition;

    @JSONField(name = "scrollMode")
    public ScrollMode mScrollMode;

    static {
        ReportUtil.addClassCallTime(-1138903546);
    }

}
