package com.taobao.android.hresource;

/**
 * A task run for a whitelisted page, given the page's "id|name" entry.
 */
public interface PageRunnable {
    void run(String content);
}
