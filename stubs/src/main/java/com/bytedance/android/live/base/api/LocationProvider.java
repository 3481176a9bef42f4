/*
 * Stand-in for the live-room SDK's location interface (com.bytedance.android.live.base.api): a
 * position the host app hands to the SDK.
 */
package com.bytedance.android.live.base.api;

public interface LocationProvider {

    double getLatitude();

    double getLongitude();
}
