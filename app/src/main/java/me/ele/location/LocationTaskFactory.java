/*
 * Creates location tasks from timeout, priority, cache switch and cache time.
 */
package me.ele.location;

import me.ele.location.listener.LocationPriority;

public interface LocationTaskFactory {
    LocationTask create(long timeout, LocationPriority mode, boolean cacheEnabled, long cacheTime);
}
