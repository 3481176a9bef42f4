// Stand-in for the live framework's host adapter (com.gardelix.adapter.utils.ITimestampSynchronizer), handed in through GardeLixAdapters.
package com.gardelix.adapter.utils;

public interface ITimestampSynchronizer {

    /** Server time in milliseconds. */
    long getServerTime();
}
