package com.lorradex.ipc;

import org.json.JSONObject;

/**
 * A store of string values with a snapshot and an asynchronous fetch. RecordProxy carries it across a Function.
 */
public interface AdData {
    void remove(String str);

    String getValue(String str);

    JSONObject getSnapshot();

    void updateRange(int start, int end, String str);

    void fetchAsync(long id, AdItem adItem);

    void store(String str);
}
