// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.appinfo): the kernel is not had here.
package com.alibaba.ariver.resource.api.appinfo;

import java.util.Map;

/** An app-info update that failed, with its code and message. */
public class UpdateAppException extends Exception {
    private final String code;
    private final Map<String, String> extInfo;

    public UpdateAppException(String code, String message) {
        this(code, message, null);
    }

    public UpdateAppException(String code, String message, Map<String, String> extInfo) {
        super(message);
        this.code = code;
        this.extInfo = extInfo;
    }

    public String getCode() {
        return code;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }
}
