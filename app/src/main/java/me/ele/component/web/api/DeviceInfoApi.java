/*
 * Read-only accessors for device and app details: identifiers, versions, integer screen dimensions
 * and a combined DeviceInfo2 object.
 */
package me.ele.component.web.api;

import me.ele.component.web.api.model.DeviceInfo2;

public interface DeviceInfoApi {

    String getChannel();

    String getAppVersion();

    String getModel();

    String getCuid();

    String getOsVersion();

    String getFrom();

    String getPerformanceInfo();

    int getScreenHeight();

    int getScreenWidth();

    DeviceInfo2 getDevice();
}
