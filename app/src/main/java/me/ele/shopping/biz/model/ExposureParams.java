/*
 * Exposure tracking parameters filled by fastjson: a free-form bizParams object, the spm_c and
 * spm_d segments, and the exposure and control names, all under the keys in the annotations.
 */
package me.ele.shopping.biz.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class ExposureParams {

    @JSONField(name = "bizParams")
    public JSONObject bizParams;

    @JSONField(name = "spm_d")
    public String spmD;

    @JSONField(name = "spm_c")
    public String spmC;

    @JSONField(name = "exposure_name")
    public String exposureName;

    @JSONField(name = "control_name")
    public String controlName;

}
