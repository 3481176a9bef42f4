// Stand-in for the UI kit's error model (com.taobao.uikit.extend.component.error): the UI kit is not had here.
package com.taobao.uikit.extend.component.error;

import java.util.Map;

/** What went wrong, as an error page shows it: code, message, and the page and extras to report it with. */
public class Error {
    public String errorCode;
    public String errorMsg;
    public String url;
    public Map<String, String> extras;

    public static class Factory {
        public static Error newError(String errorCode, String errorMsg) {
            Error error = new Error();
            error.errorCode = errorCode;
            error.errorMsg = errorMsg;
            return error;
        }
    }
}
