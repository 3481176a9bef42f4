/*
 * Supplies a device id string; it has a single method, so a lambda can implement it.
 */
package com.alibaba.ariver.tools.utils;

public interface RVToolsDeviceIdProvider {

    String getDeviceId();
}
