/*
 * Stand-in for Weex 1.x's WXErrorCode: only the codes that the program compares with the errCode
 * of IWXRenderListener.onException. No Weex page renders here, so no code is ever reported; each
 * code is its constant's name.
 */
package com.taobao.weex.common;

public enum WXErrorCode {
    WX_KEY_EXCEPTION_JS_DOWNLOAD,
    WX_KEY_EXCEPTION_JS_DOWNLOAD_FAILED,
    WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED;

    public String getErrorCode() {
        return name();
    }
}
