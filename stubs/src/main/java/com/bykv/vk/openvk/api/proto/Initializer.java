/* Stand-in for the ad SDK's plug-in protocol (com.bykv.vk.openvk.api.proto): the ad service is not rebuilt; this is the interface its bridge classes implement and read. */
package com.bykv.vk.openvk.api.proto;

import android.content.Context;

public interface Initializer {
    void init(Context context, ValueSet option);

    boolean isInitSuccess();

    Manager getManager();
}
