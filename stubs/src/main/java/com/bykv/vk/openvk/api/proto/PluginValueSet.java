/* Stand-in for the ad SDK's plug-in protocol (com.bykv.vk.openvk.api.proto): the ad service is not rebuilt; this is the interface its bridge classes implement and read. */
package com.bykv.vk.openvk.api.proto;

import android.util.SparseArray;

import java.util.Set;

public interface PluginValueSet {
    <T> T[] arrayValue(int key, Class<T> elementType);

    <T> T objectValue(int key, Class<T> type);

    String stringValue(int key);

    String stringValue(int key, String defValue);

    int intValue(int key);

    int intValue(int key, int defValue);

    boolean booleanValue(int key);

    boolean booleanValue(int key, boolean defValue);

    long longValue(int key);

    long longValue(int key, long defValue);

    float floatValue(int key);

    float floatValue(int key, float defValue);

    double doubleValue(int key);

    boolean containsKey(int key);

    Set<Integer> keys();

    boolean isEmpty();

    int size();

    SparseArray<Object> sparseArray();

    void remove(int key);
}
