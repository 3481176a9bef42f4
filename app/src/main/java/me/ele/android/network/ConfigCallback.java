package me.ele.android.network;

import java.util.HashMap;

import me.ele.android.network.http.HttpMetrics;

/** Receives the metrics of each finished request with the map of values reported for it. */
public interface ConfigCallback {

    void onStat(HttpMetrics httpMetrics, HashMap<String, Object> map);
}
