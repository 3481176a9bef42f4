/*
 * Fastjson target for aoiInfo from LocationBundle.parse, holding hitAoi and aoiAddress.
 */
package me.ele.homepage.repository.location;

import com.alibaba.fastjson.annotation.JSONField;

public class AoiHit {// aoi命中信息

    @JSONField(name = "hitAoi")
    public int hitAoi;

    @JSONField(name = "aoiAddress")
    public AoiName aoiAddress;
}
