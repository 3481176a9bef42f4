// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.appinfo): the kernel is not had here.
package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.fastjson.JSONObject;

/** An app-info update that failed, with its code and message. */
public class UpdateAppException extends Exception {
    private final String code;
    private final JSONObject extInfo;

    public UpdateAppException(String code, String message) {
        this(code, message, null);
    }

    public UpdateAppException(String code, String message, JSONObject extInfo) {
        super(message);
        this.code = code;
        this.extInfo = extInfo;
    }

    public String getCode() {
        return code;
    }

    public JSONObject getExtInfo() {
        return extInfo;
    }
}
