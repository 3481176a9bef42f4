package me.ele.android.network;

import androidx.annotation.NonNull;

import java.util.HashMap;

import me.ele.android.network.request.Metrics;

/**
 * Event information about a call.
 *
 */

public interface EventListener2 {
    void onEvent(@NonNull Metrics stats, HashMap<String, Object> requestData);

}
