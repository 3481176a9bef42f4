/*
 * Data holder that fastjson fills from the lriver_list config; originStr keeps the raw JSON for
 * change detection.
 */
package com.alibaba.lriver;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class RiverConfig {

    @Keep
    public String enable;

    @Keep
    public JSONArray rpcList;

    @Keep
    public JSONObject appIdList;

    @Keep
    public String enableBy20;

    @Keep
    public JSONArray pkgCoreList;

    public String originStr;

}
