/*
 * Contract for one collector, which writes into an EventReport using a Context and returns an int
 * status.
 */
package me.ele.quicksparrow;

import android.content.Context;

public interface CollectorInterface {
    String LOG_PREFIX = "MSEC_PAGANINI: ";
    int collect(Context result, EventReport report);
}
