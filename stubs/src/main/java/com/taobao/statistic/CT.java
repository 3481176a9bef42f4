// Stand-in for the old user-tracking API (com.taobao.statistic): the tracking SDK and its server are not had here; events go to the device log.
package com.taobao.statistic;

/** The kind of control an event happened on. */
public enum CT {
    Button
}
