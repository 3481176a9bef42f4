package com.taobao.android.weex_framework.adapter;

/**
 * Receives the page engine's exceptions.
 */
public interface IWeex2ExceptionAdapter {

    /** Records the current page (page_url, js_version) for crash reports. */
    void setCrashInfo(java.util.Map<String, String> params);
}
