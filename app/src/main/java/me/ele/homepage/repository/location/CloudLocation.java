/*
 * Fastjson target for cloudLocation in LocationBundle.parse; c_latitude and c_longitude map onto
 * the plain double fields.
 */
package me.ele.homepage.repository.location;

import com.alibaba.fastjson.annotation.JSONField;

public class CloudLocation {

    @JSONField(name = "c_latitude")
    public double latitude;

    @JSONField(name = "c_longitude")
    public double longitude;

    @JSONField(name = "query_cwifi")
    public int queryCwifi;
}
