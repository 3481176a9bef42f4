package com.taobao.pha.core;

/**
 * Collects a page's monitoring values by page URL and commits them.
 */
public interface IPHAMonitorHandler {

    void setData(String pageUrl, String key, Object value);

    void commitData(String urlKey);
}
