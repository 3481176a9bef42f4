/*
 * Carries tracking names and parameters mapped by fastjson's JSONField instead of Gson. The fields
 * are public, and bizParams is kept as an untyped JSONObject.
 */
package me.ele.shopping.biz.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class TrackingInfo {
    @JSONField(name = "control_name")
    public String controlName;
    @JSONField(name = "exposure_name")
    public String exposureName;
    @JSONField(name = "spm_c")
    public String spmC;
    @JSONField(name = "spm_d")
    public String spmD;
    @JSONField(name = "bizParams")
    public JSONObject bizParams;
}
