/*
 * Supplies the current time in milliseconds to the sampling code.
 */
package me.ele.normandie_lite.sampling;

public interface TimestampProvider {
    long getTimeMillis();
}
