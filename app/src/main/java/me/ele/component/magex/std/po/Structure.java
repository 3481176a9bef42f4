/*
 * Top level of the persisted structure: its code, templateId and meta mirror the fields of CellPO,
 * and the capitalised BizDefine key nests the per-state cell definitions.
 */
package me.ele.component.magex.std.po;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Structure 持久层结构
 *
 */
public class Structure {
    public static transient volatile IpChange $ipChange;

    @JSONField(name = "code")
    public String mCode;

    @JSONField(name = "templateId")
    public String mTemplateId;

    @JSONField(name = "meta")
    public Meta mMeta;

    @JSONField(name = "BizDefine")
    public BizDefine mBizDefine;

    static {
        ReportUtil.addClassCallTime(940271122);
    }
}
