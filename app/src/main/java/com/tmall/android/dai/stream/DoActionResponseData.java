/*
 * Data object for the response payload, whose fields are bound to JSON keys by fastjson JSONField
 * names. It carries the scene and action strings, the isTired and needTrigger flags, and a
 * free-form bizData map. It implements the mtopsdk IMTOPDataObject interface.
 */
package com.tmall.android.dai.stream;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DoActionResponseData implements IMTOPDataObject {
    public static transient volatile IpChange $ipChange;
    @JSONField(
            name = "scene"
    )
    public String scene;
    @JSONField(
            name = "action"
    )
    public String action;
    @JSONField(
            name = "isTired"
    )
    public boolean isTired;
    @JSONField(
            name = "needTrigger"
    )
    public boolean needTrigger;
    @JSONField(
            name = "bizData"
    )
    public Map<String, Object> bizData;

    public DoActionResponseData() {
    }

    static {
        ReportUtil.addClassCallTime(1675014627);
        ReportUtil.addClassCallTime(-350052935);
    }
}
