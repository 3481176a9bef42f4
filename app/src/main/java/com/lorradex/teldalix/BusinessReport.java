/*
 * Subclasses supply an event name and JSON payload, and the static report method passes both to
 * MonitorUtils.
 */
package com.lorradex.teldalix;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.monitor.MonitorUtils;

import org.json.JSONObject;

@VersionInfo({0, 1, 833, 72})
public abstract class BusinessReport {

    public abstract String getEventName();

    public abstract JSONObject getPayload();

    public static void report(BusinessReport businessReport) {
        // A null report is dropped silently, so nothing reaches MonitorUtils.
        if (businessReport == null) return;
        MonitorUtils.report(businessReport.getEventName(), businessReport.getPayload());
    }

}
