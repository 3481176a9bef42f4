package com.taobao.android.weex_framework.module.builtin.storage;

import java.util.Map;

/**
 * Key-value storage of pages: each call answers through its listener with a result map.
 */
public interface IMUSStorageAdapter {

    interface OnResultReceivedListener {
        void onReceived(Map<String, Object> data);
    }

    void setItem(String key, String value, OnResultReceivedListener listener);

    void getItem(String key, OnResultReceivedListener listener);

    void removeItem(String key, OnResultReceivedListener listener);

    void length(OnResultReceivedListener listener);

    void getAllKeys(OnResultReceivedListener listener);

    void setItemPersistent(String key, String value, OnResultReceivedListener listener);

    /** Every item whose key begins with the prefix, by key. */
    void getItems(String prefix, OnResultReceivedListener listener);

    void close();
}
