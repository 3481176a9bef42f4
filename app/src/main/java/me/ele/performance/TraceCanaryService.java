/*
 * Plugin-side service that registers and removes report listeners by business name and reports a
 * hit state.
 */
package me.ele.performance;

import me.ele.performance.listener.ReportListener;

public interface TraceCanaryService {
    void addBusinessListener(ReportListener reportListener, String businessName);
    void removeBusinessListener(String businessName);
    Boolean isHit();
}
