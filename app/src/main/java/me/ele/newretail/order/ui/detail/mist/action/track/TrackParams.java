/*
 * Holds tracking fields bound from JSON, mapping the keys spm_c, spm_d and exposure_name to
 * camelCase fields, plus a bizParams string map.
 */
package me.ele.newretail.order.ui.detail.mist.action.track;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

public class TrackParams implements Serializable {

    @JSONField(name = "spm_c")
    public String spmC;

    @JSONField(name = "spm_d")
    public String spmD;

    @JSONField(name = "exposure_name")
    public String exposureName;

    @JSONField(name = "bizParams")
    public Map<String, String> bizParams;

    static {
        ReportUtil.addClassCallTime(-1563019922);
        ReportUtil.addClassCallTime(1028243835);
    }

}
