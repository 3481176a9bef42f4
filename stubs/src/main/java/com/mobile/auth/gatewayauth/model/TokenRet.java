/* Stand-in for the gateway auth SDK's token result model (com.mobile.auth.gatewayauth.model.TokenRet): code, message and carrier of one result, sent on as JSON text. */
package com.mobile.auth.gatewayauth.model;

import org.json.JSONObject;

public class TokenRet {
    private String code;
    private String msg;
    private String vendorName;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    /** {"code":…, "msg":…, "vendorName":…}; unset fields are left out. */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            json.put("vendorName", vendorName);
        } catch (Exception e) {
            return "{}";
        }
        return json.toString();
    }
}
