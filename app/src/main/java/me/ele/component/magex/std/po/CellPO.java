/*
 * Describes one cell as read from JSON: a code, a template id and a nested Meta object that
 * fastjson builds from the meta key.
 */
package me.ele.component.magex.std.po;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Structure:BizDefine:Cell 持久层结构
 *
 */
public class CellPO {
    public static transient volatile IpChange $ipChange;

    @JSONField(name = "code")
    public String mCode;

    @JSONField(name = "templateId")
    public String mTemplateId;

    /**
     * Null when the meta key is absent.
     */
    @JSONField(name = "meta")
    public Meta mMeta;

    static {
        ReportUtil.addClassCallTime(443836066);
    }

}
