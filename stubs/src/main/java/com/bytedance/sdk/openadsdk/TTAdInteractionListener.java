/*
 * Stand-in for the ad SDK's public interaction listener (com.bytedance.sdk.openadsdk): the app
 * implements it to hear ad events by code, with their data.
 */
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface TTAdInteractionListener {

    void onAdEvent(int code, Map data);
}
