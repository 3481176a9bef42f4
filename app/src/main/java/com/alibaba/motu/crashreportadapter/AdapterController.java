package com.alibaba.motu.crashreportadapter;

/**
 * Hands the report sampling switches from the server to AdapterConfig, as the text that
 * AdapterConfigBuilder reads; null when there is none.
 */
public interface AdapterController {
    String controllerConfig();
}
