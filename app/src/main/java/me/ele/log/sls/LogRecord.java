package me.ele.log.sls;

import me.ele.log.tracking.SlsRecord;

/**
 * The record SlsTracker uploads: the tracking package's SlsRecord under the name this package
 * uses.
 */
public interface LogRecord extends SlsRecord {
}
