/*
 * Callback that gets a call's HTTP metrics, never null, along with a map of request data.
 */
package me.ele.android.network;

import androidx.annotation.NonNull;

import java.util.HashMap;

import me.ele.android.network.http.HttpMetrics;

/**
 * Event information about a call.
 *
 */

public interface EventListener2 {
    void onEvent(@NonNull HttpMetrics stats, HashMap<String, Object> requestData);

}
