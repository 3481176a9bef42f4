/*
 * Holds an app's name, logo and frame type, with extra JSON info and two untyped type fields.
 */
package com.alibaba.triver.kit.api.model;

import com.alibaba.fastjson.JSONObject;

public class EntryInfo {

    public String appName;

    public String appLogo;

    public String frameType;

    public JSONObject extraInfo;

    public Object appType;

    public Object subBizType;
}
