/*
 * Creates the LocateSession for LocationRequester.locate from a timeout, mode, cache flag and
 * cache time.
 */
package me.ele.location;

import me.ele.location.api.LocationMode;

public interface LocateSessionFactory {
    LocateSession createSession(long timeoutMillis, LocationMode locationMode, boolean useCache, long cacheTime);
}
