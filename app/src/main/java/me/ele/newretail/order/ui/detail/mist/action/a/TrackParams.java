/*
 * Serializable holder for tracking data, bound by fastjson from the exposure_name, spm_c and spm_d
 * keys plus a bizParams string map.
 */
package me.ele.newretail.order.ui.detail.mist.action.a;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

public class TrackParams implements Serializable {

    @JSONField(name = "exposure_name")
    public String exposureName;
    @JSONField(name = "spm_c")
    public String spmC;
    @JSONField(name = "spm_d")
    public String spmD;

    @JSONField(name = "bizParams")
    public Map<String, String> bizParams;

}
