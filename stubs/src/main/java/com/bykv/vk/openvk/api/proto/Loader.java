/* Stand-in for the ad SDK's plug-in protocol (com.bykv.vk.openvk.api.proto): the ad service is not rebuilt; this is the interface its bridge classes implement and read. */
package com.bykv.vk.openvk.api.proto;

import android.util.SparseArray;

public interface Loader {
    void load(int remaining, SparseArray<Object> values);
}
