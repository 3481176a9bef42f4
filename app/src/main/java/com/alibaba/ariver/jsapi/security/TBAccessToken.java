package com.alibaba.ariver.jsapi.security;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * An open-API access token as stored after an auth: the stored JSON text with "accessToken" and
 * "expirationTime" (milliseconds). A token that does not parse, has no value or is past its expiry
 * is a failure.
 */
public class TBAccessToken {

    public String accessToken;
    public long expirationTime;

    public TBAccessToken(String stored) {
        try {
            JSONObject jo = JSON.parseObject(stored);
            if (jo != null) {
                accessToken = jo.getString("accessToken");
                expirationTime = jo.getLongValue("expirationTime");
            }
        } catch (Exception e) {
            accessToken = null;
        }
    }

    public boolean isFailure() {
        return accessToken == null || accessToken.length() == 0
                || (expirationTime > 0 && expirationTime < System.currentTimeMillis());
    }
}
