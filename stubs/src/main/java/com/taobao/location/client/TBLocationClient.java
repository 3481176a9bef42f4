// Stand-in for the location SDK's client (com.taobao.location.client.TBLocationClient). The SDK's location service
// is not here: nothing has been located, so nothing is cached.
package com.taobao.location.client;

import com.taobao.location.common.TBLocationDTO;

/** Gives the device's location. */
public class TBLocationClient {

    /** The last fix the SDK cached, or null when it has none. */
    public static TBLocationDTO getCacheLocation() {
        return null;
    }
}
