/* Stand-in for the PopLayer SDK's monitor adapter: where performance points are sent. */
package com.alibaba.poplayer.track.adapter;

import java.util.Map;

public interface IAppMonitorAdapter {
    void stat(String point, Map<String, String> dimensions, Map<String, Double> measures);
}
