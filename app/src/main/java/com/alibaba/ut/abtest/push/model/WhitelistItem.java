/*
 * Holds one whitelist entry that fastjson fills from the JSON keys "type" and "members"; type is
 * compared against TYPE_USER or TYPE_CROWD, and members nests string-keyed maps of long values.
 */
package com.alibaba.ut.abtest.push.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

public class WhitelistItem implements Serializable {
    private static final long serialVersionUID = -3649213610831745783L;

    public static final int TYPE_USER = 1;
    public static final int TYPE_CROWD = 2;

    /**
     * 白名单类型：   1－用户白名单、2－人群白名单
     */
    @JSONField(name = "type")
    public int type;

    /**
     * The JSON key "members" is bound to a field named data, so the Java name and the wire name
     * differ.
     */
    @JSONField(name = "members")
    public Map<String, Map<String, Long>> data;

    static {
        ReportUtil.addClassCallTime(1653664972);
        ReportUtil.addClassCallTime(1028243835);
    }

}
