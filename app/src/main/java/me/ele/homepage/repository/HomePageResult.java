/*
 * Holds a home page result: a fastjson-mapped page response and geohash, plus flags and address
 * data kept only in memory.
 */
package me.ele.homepage.repository;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex.footer.PageResponse;
import me.ele.homepage.address.AddressInfo;

public class HomePageResult {

    @JSONField(name = "transform")
    @Nullable
    public PageResponse transform;

    @JSONField(name = "geoHash")
    public String geoHash;

    /**
     * Excluded from fastjson reading and writing, as is extraInfo.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean cacheOnly;

    /**
     * Stays true when parsed JSON omits it.
     */
    public boolean enabled = true;

    @JSONField(deserialize = false, serialize = false)
    public AddressInfo.AddressBundle extraInfo;

    static {
        ReportUtil.addClassCallTime(1335762650);
    }
}
